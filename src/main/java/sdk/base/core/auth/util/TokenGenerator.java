/*
 * Builds an access token by hashing, with SHA-256, the seed's UTF-8 bytes followed by 16 fresh
 * random bytes, so equal seeds still give different tokens.
 */
package sdk.base.core.auth.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 访问令牌: 种子 (包名与时间) 加随机数的 SHA-256 摘要, 以十六进制表示
 */
public class TokenGenerator {

    private static final SecureRandom random = new SecureRandom();

    public static String generate(String seed) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            // digest(salt) feeds the random bytes last and finishes the hash; the 32 digest bytes
            // become 64 lowercase hex characters.
            for (byte b : digest.digest(salt)) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }
}
