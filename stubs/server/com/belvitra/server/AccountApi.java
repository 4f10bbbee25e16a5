/*
 * Part of the stand-in backend (stubs/server).
 */
package com.belvitra.server;

class AccountApi {
    static void register() {
    }
}
