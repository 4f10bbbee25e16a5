/*
 * Stand-in for the Umeng social SDK's SocializeException: a failed sign-in (the stand-in
 * service has none to report).
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
