package com.lanmetra.activity.now;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.AppTestBase;
import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;

import org.junit.Test;

import java.time.Duration;

public class ExploreI5Test extends AppTestBase {

    @Test
    public void explore() throws Exception {
        MainActivity main = login("13800000001", "123456");
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        System.out.println("count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight());
        TextView pct = (TextView) main.findViewById(R.id.percent_tv);
        System.out.println("pct " + pct.getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        System.out.println("pct " + pct.getText() + " vis " + pct.getVisibility());
        ImageView bg = (ImageView) main.findViewById(R.id.anim_bg);
        System.out.println("bg " + shadowOf(bg.getDrawable()).getCreatedFromResId() + " err " + R.mipmap.amin_error);
        System.out.println("children " + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            ImageView s = c.findViewById(R.id.state_iv);
            System.out.println(((TextView) c.findViewById(R.id.place_tv)).getText() + " " + s.getDrawable());
        }
    }
}
