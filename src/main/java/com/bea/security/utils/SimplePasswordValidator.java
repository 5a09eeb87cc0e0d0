package com.bea.security.utils;

/**
 * The password validator class ASI names by default. ASI keeps it as a class
 * and loads it back by name; nothing calls a member of it.
 *
 * @see com.jalrazo.ASI#setPasswordValidator
 */
public class SimplePasswordValidator {
}
