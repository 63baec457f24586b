// Stand-in for the chat SDK's call-state listener. The in-process chat stand-in places no voice/video calls,
// so no call state ever changes and the listener has no callbacks.
package com.easemob.chat;

public interface EMCallStateChangeListener {
}
