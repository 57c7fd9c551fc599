/*
 * Carries a single token string, set once and read through getToken.
 */
package pt.captain.entities.event;

public class TokenHolder {

    private final String token ;

    public TokenHolder(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
