package com.cn.galvatro.library.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.Interface.ChatMessageListener;
import com.cn.galvatro.library.R;

/**
 * 聊天输入栏：an input box and a send button. Send hands the typed text to the
 * ChatMessageListener as message(text, false); the listener decides whether to send it and clears
 * the box through cleanEditMsg.
 */
public class FaceRelativeLayout extends RelativeLayout {

    private EditText et_msg;
    private TextView tv_send;
    private ChatMessageListener listener;

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.face_relative_layout, this);
        et_msg = (EditText) findViewById(R.id.face_msg_et);
        tv_send = (TextView) findViewById(R.id.face_send_tv);
        tv_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.message(et_msg.getText().toString(), false);
                }
            }
        });
    }

    public void setChatMessageListener(ChatMessageListener listener) {
        this.listener = listener;
    }

    /**
     * 清空输入框
     */
    public void cleanEditMsg() {
        et_msg.setText("");
    }

    /**
     * 禁止发言：the box and the send button stay disabled from now on.
     */
    public void forbiddenToSend() {
        et_msg.setText("");
        et_msg.setHint(R.string.face_forbidden_hint);
        et_msg.setEnabled(false);
        tv_send.setEnabled(false);
    }
}
