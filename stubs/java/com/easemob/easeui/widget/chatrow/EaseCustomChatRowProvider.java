/* Stand-in for EaseUI 2.x (Easemob's UI kit, not served): supplies custom message rows (the app supplies none). */
package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
