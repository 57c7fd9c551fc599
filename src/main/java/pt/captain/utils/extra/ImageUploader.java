package pt.captain.utils.extra;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pt.captain.CaptainActivity;
import pt.captain.utils.api.CaptainRequests;

/**
 * Uploads a picked image as the profile picture, or as a group's picture when a group id is given.
 */
public class ImageUploader {

    /**
     * Resolves a file or media content Uri to a path on disk; other content is copied to a cache
     * file. Null when the content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        if (path == null && "content".equals(uri.getScheme())) {
            // Content without a file path (a FileProvider's, such as the cropper's output) is
            // copied into the cache, and the copy is sent.
            File copy = new File(context.getCacheDir(), "upload-" + uri.getLastPathSegment());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                path = copy.getPath();
            } catch (IOException e) {
                timber.log.Timber.e(e);
            }
        }
        return path;
    }

    /**
     * Sends the image as a multipart file part named partName plus a text part holding partName.
     * The result arrives on the bus as "UpdateProfilePic" or "UpdateGroupPic".
     *
     * @return true if a request was sent
     */
    public static boolean uploadImage(WeakReference<CaptainActivity> activity, String groupId, String partName, Uri uri) {
        String path = uri == null ? null : getPath(activity.get(), uri);
        if (path == null) {
            return false;
        }
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), partName);

        if (groupId == null) {
            CaptainRequests.updateProfilePic(activity, part, body);
        } else {
            CaptainRequests.updateGroupPic(activity, groupId, part, body);
        }
        return true;
    }
}
