/*
 * Stand-in for the SMS gateway (part of the stand-in backend, stubs/server): instead of sending,
 * it appends each message as a line "phone<TAB>code<TAB>text" to target/sms-outbox.txt (or the file
 * named by the system property stub.sms.outbox), where a test reads it. It keeps the last code sent
 * for each purpose and phone, so the server can check what the user types.
 */
package com.belvitra.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class Sms {
    private static final Map<String, String> CODES = new HashMap<>();

    /** Sends a new 6-digit code; text holds %s where the code goes. */
    static void sendCode(String purpose, String phone, String text) throws IOException {
        String code = String.format("%06d", Accounts.RANDOM.nextInt(1000000));
        CODES.put(purpose + ":" + phone, code);
        Path outbox = Paths.get(System.getProperty("stub.sms.outbox", "target/sms-outbox.txt"));
        if (outbox.getParent() != null) Files.createDirectories(outbox.getParent());
        Files.write(outbox, (phone + "\t" + code + "\t" + String.format(text, code) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** True when code is the last one sent for this purpose and phone; a matched code is used up. */
    static boolean check(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code == null || !code.equals(CODES.get(key))) return false;
        CODES.remove(key);
        return true;
    }
}
