package ae.belvatro.libraryuaepass.utils;

import java.security.SecureRandom;

/**
 * Random letters and digits for one-time values such as the state (nonce) of a sign-in request.
 */
public final class RandomStringGenerator {

    public static final RandomStringGenerator INSTANCE = new RandomStringGenerator();

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();

    private RandomStringGenerator() {
    }

    public final String generate(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return builder.toString();
    }
}
