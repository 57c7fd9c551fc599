/*
 * Phone number helpers over the Android port of libphonenumber: a length check against an input
 * mask, country code plus national number digits built from user input, and validity of a code and
 * number pair. The first two build a new PhoneNumberUtil from the Context on each call, while
 * isValidNumber takes one from the caller.
 */
package pt.captain.utils.extra;

import android.content.Context;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import timber.log.Timber;

public class PhoneNumbers {

    public static boolean isNumberLengthValid(Context context, String number, String mask) {
        if (number == null || mask == null || context == null) {
            return false;
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
        // number is passed to getExampleNumber as a region code; the digit count of that region's
        // example national number is compared to the mask, e.g. 9 digits against an 11-character
        // mask gives true.
        String formatted = Long.toString(phoneUtil.getExampleNumber(number).getNationalNumber());
        return formatted.length() <= mask.length();
    }

    public static String formatE164(Context context, String number, String region) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
        String formatted = null;
        try {
            Phonenumber.PhoneNumber phone = phoneUtil.parse(number, region);
            if (phoneUtil.isValidNumber(phone)) {
                // The result has no leading '+': country code 44 and a 10-digit national number
                // give 12 digits.
                formatted = phone.getCountryCode() + Long.toString(phone.getNationalNumber());
            } else {
                // Retry with a leading '+' when the number is not valid as given.
                phone = phoneUtil.parse(String.format("+%s", number), region);
                if (phoneUtil.isValidNumber(phone)) {
                    formatted = phone.getCountryCode() + Long.toString(phone.getNationalNumber());
                }
            }
            return formatted;
        } catch (NumberParseException e) {
            // Non-numeric input returns null quietly; other parse errors print a stack trace, then
            // also return null.
            if (e.getErrorType().equals(NumberParseException.ErrorType.NOT_A_NUMBER)) {
                return null;
            }
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isValidNumber(PhoneNumberUtil phoneUtil, String countryCode, String phoneNumber, String countryIso) {
        try {
            // countryIso is the default region, used only when the joined text doesn't start with
            // '+'.
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(countryCode + phoneNumber, countryIso);
            return phoneUtil.isValidNumber(numberProto);
        } catch (NumberParseException e) {
            Timber.e("NumberParseException was thrown: %s", e.toString());
            return false;
        }
    }
}
