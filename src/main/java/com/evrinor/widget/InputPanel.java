/*
 * Chat input bar that lets the user type text or pick emoji and hands the text to an
 * OnSendListener. The constructor inflates the layout into this LinearLayout and wires listeners.
 * The text watcher swaps the emoji button for the send button whenever the editor is non-empty.
 * The emoji button switches between the emoji board and the soft keyboard, and picking an emoji
 * appends it to the editor as an inline image. When the editor gains focus the board is hidden, so
 * the board and the keyboard are not shown together.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.bean.EmojiInfo;

public class InputPanel extends LinearLayout {

    private final static String TAG = "InputPanel";
    ViewGroup inputBar;
    EditText editor;
    ImageView emojiButton;
    TextView sendButton;
    EmojiBoard emojiBoard;

    OnSendListener listener;

    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this panel as root attaches the layout's views to it, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.widget_input_panel, this);

        inputBar = (ViewGroup) findViewById(R.id.input_bar);
        editor = (EditText) findViewById(R.id.input_editor);

        emojiButton = (ImageView) findViewById(R.id.input_emoji_btn);
        sendButton = (TextView) findViewById(R.id.input_send);
        emojiBoard = (EmojiBoard) findViewById(R.id.input_emoji_board);

        editor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    hideEmojiBoard();
                }
            }
        });

        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the editor's whole text, and emoji appended from the board count as
                // content, so a single emoji already shows the send button.
                if (editor.getText().length() > 0) {
                    emojiButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    emojiButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the board gives focus back to the editor; opening it hides the keyboard
                // first and marks the button selected.
                if (emojiBoard.getVisibility() == View.VISIBLE) {
                    editor.requestFocus();
                    emojiBoard.setVisibility(View.GONE);
                    emojiButton.setSelected(false);
                } else {
                    hideKeyboard();
                    emojiBoard.setVisibility(View.VISIBLE);
                    emojiButton.setSelected(true);
                }

            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared only after a listener has received it; with no listener a
                // tap does nothing and the text stays.
                if (listener != null) {
                    listener.onSend(editor.getText().toString());
                    editor.setText("");
                }
            }
        });

        emojiBoard.setItemClickListener(new EmojiBoard.OnItemClickListener() {
            @Override
            public void onItemClick(EmojiInfo emoji) {
                // The emoji's drawable resource id is written as the img source, and the
                // ImageGetter below parses that same string back into an int to load the drawable.
                editor.append(Html.fromHtml("<img src=" + emoji.imgResId + ">", new Html
                        .ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int resId = Integer.parseInt(source);
                        Drawable drawable = getResources().getDrawable(resId);
                        // The bounds must be set or the image span has no size; using the
                        // intrinsic size keeps the emoji at its natural dimensions.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                                .getIntrinsicHeight()); //这里设置图片的大小
                        return drawable;
                    }
                }, null));
            }
        });
    }

    public void setPanelListener(OnSendListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when the board was visible and has now been hidden, so a caller can tell
     * whether anything was closed.
     */
    public boolean hideEmojiBoard() {
        if (emojiBoard.getVisibility() == View.VISIBLE) {
            emojiBoard.setVisibility(View.GONE);
            emojiButton.setSelected(false);
            return true;
        }
        return false;
    }

    /**
     * Uses this panel's window token, so the keyboard is hidden for the window that shows the
     * panel.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public interface OnSendListener {
        public void onSend(String msg);
    }


}
