package com.meltevo.cm.model;

import com.meltevo.cm.bean.Contact;

/**
 * An owner or tenant of a building: the same fields as a Contact.
 */
public class UserModel extends Contact {
}
