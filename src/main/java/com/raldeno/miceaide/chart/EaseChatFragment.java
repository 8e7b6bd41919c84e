/*
 * Shows one chat conversation from the chat SDK and sends text into it. init reads the peer id and
 * display name from the fragment arguments, fetches that peer's conversation, binds an adapter
 * over the shared messages list and fills it. refreshMessages reloads the whole list from the
 * conversation and runs again after each send. The adapter's holder picks each row's sender label
 * by comparing the message's sender with the peer id.
 */
package com.raldeno.miceaide.chart;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseFragment;
import com.raldeno.miceaide.base.baseList.BaseHolder;
import com.raldeno.miceaide.base.baseList.defaultAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * One-to-one chat with the user of the "userId" argument ("name" is shown as the title): the
 * messages of that conversation, oldest first, and a text input that sends a text message.
 */
@ContentView(R.layout.ease_chat_fragment)
public class EaseChatFragment extends BaseFragment {

    @ViewInject(R.id.message_list)
    private ListView messageList;
    @ViewInject(R.id.et_sendmessage)
    private EditText etSendmessage;

    private String toChatUsername;
    private String name;
    private EMConversation conversation;
    private ArrayList<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    public void init() {
        // getArguments() must be non-null. toChatUsername drives the conversation lookup, sending
        // and sender matching, and refreshView calls equals on it, so a missing "userId" fails
        // there.
        toChatUsername = getArguments().getString("userId");
        name = getArguments().getString("name");
        // Falls back to the peer id when no name was passed; refreshView uses the same fallback
        // for the peer's label.
        getCommonTitle().setText(TextUtils.isEmpty(name) ? toChatUsername : name);
        getLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // conversation is dereferenced in refreshMessages with no null check, so this lookup must
        // give an object before the first refresh.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        // The adapter holds the same ArrayList as messages, so refreshMessages edits that list in
        // place and only has to notify.
        adapter = new MessageAdapter(messages);
        messageList.setAdapter(adapter);
        refreshMessages();
    }

    private void refreshMessages() {
        // Each call rebuilds the whole list from the conversation instead of appending the new
        // message, so the work grows with the conversation's length.
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Jumps to the newest row at index size minus one; for 5 messages that is row 4.
        messageList.setSelection(messages.size() - 1);
    }

    @Event(R.id.btn_send)
    private void send(View v) {
        // Trimmed so that input of only spaces counts as empty and nothing is sent.
        String text = etSendmessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The input is cleared and the list reread only after the text has been handed to the chat
        // manager.
        EMClient.getInstance().chatManager().sendTextMessage(toChatUsername, text);
        etSendmessage.setText("");
        refreshMessages();
    }

    class MessageAdapter extends defaultAdapter<EMMessage> {

        MessageAdapter(ArrayList<EMMessage> list) {
            super(list);
        }

        @Override
        protected BaseHolder getHodler(int position) {
            return new ViewHolder();
        }

        class ViewHolder extends BaseHolder<EMMessage> {
            private TextView from;
            private TextView text;

            @Override
            protected View initView() {
                // Uses the platform two-line row: text1 carries the sender label and text2 the
                // message text.
                View view = View.inflate(getActivity(), android.R.layout.simple_list_item_2, null);
                from = (TextView) view.findViewById(android.R.id.text1);
                text = (TextView) view.findViewById(android.R.id.text2);
                // dark text on the light chat background, whatever the theme gives
                from.setTextColor(Color.BLACK);
                text.setTextColor(Color.DKGRAY);
                return view;
            }

            @Override
            protected void refreshView(EMMessage data, int position) {
                // Messages of the other side come from toChatUsername; everything else was sent here.
                boolean received = toChatUsername.equals(data.getFrom());
                // Example: with name empty and peer "u1", a message from "u1" is labelled "u1",
                // and any other message, including ones sent from here, is labelled 我.
                from.setText(received ? (TextUtils.isEmpty(name) ? toChatUsername : name) : "我");
                text.setText(data.getText());
            }
        }
    }
}
