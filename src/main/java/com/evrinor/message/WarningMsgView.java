/*
 * Shows a warning message as a single line of text: the WarningMessage content formatted by
 * TextFormatter at the content view's text size, with no name or level icon.
 */
package com.evrinor.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.utils.TextFormatter;

import io.rong.imlib.model.MessageContent;

public class WarningMsgView extends BaseMsgView {

    private TextView contentView;

    public WarningMsgView(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_warning_view, this);
        contentView=(TextView) view.findViewById(R.id.content);
    }

    @Override
    public void setContent(MessageContent messageContent) {
        // Any message other than a WarningMessage fails this cast.
        WarningMessage content=(WarningMessage)messageContent;
        contentView.setText((TextFormatter.format(content.getContent(), contentView.getTextSize())));

    }
}
