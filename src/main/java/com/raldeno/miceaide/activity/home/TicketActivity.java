/*
 * Shows an entrance ticket, with a greeting for the holder's nickname, the fair, the pavilion and
 * the start time, all read from a Ticket passed in the intent.
 */
package com.raldeno.miceaide.activity.home;

import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.Ticket;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ticket)
public class TicketActivity extends BaseActivity{

    @ViewInject(R.id.vName)
    private TextView vName;
    @ViewInject(R.id.vHzName)
    private TextView vHzName;
    @ViewInject(R.id.place)
    private TextView place;
    @ViewInject(R.id.time)
    private TextView time;
    private Ticket ticket;

    @Override
    protected void init() {
        getCommonTitle().setText("入场券");
        // The caller must put a Serializable Ticket under "data"; without it, ticket is null and
        // the setText calls below throw.
        ticket = (Ticket) getIntent().getSerializableExtra("data");
        vName.setText("欢迎"+ticket.getNickName());
        vHzName.setText(ticket.getFairName());
        place.setText(ticket.getPavilionName());
        time.setText(ticket.getFStartTime());
    }

    private void ttf() {
    }

}
