package com.meltevo.cm;

/**
 * Invitation info kept as JSON in the preferences (CustomApplication); nothing reads fields of it.
 */
public class Inviteinfo {
}
