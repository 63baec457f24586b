package com.meltevo.cm.bean;

import com.meltevo.cm.model.UserMessage;

/**
 * Reply of getUserMessage: the same shape as UserMessage.
 */
public class PersonalInfo extends UserMessage {
}
