/*
 * Stand-in for the EaseMob IM SDK's message body base class.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
