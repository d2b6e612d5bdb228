/* Stand-in for the Easemob 2.x chat SDK (not served): the content of a message. */
package com.easemob.chat;

public abstract class MessageBody {
    /** A copy for another user's side of the conversation. */
    abstract MessageBody copy();
}
