package com.lanmetra.activity.recently;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.AppTestBase;
import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;

import org.junit.Test;

public class ScratchI7Test extends AppTestBase {
    @Test
    public void scratch() throws Exception {
        MainActivity main = login("13800000001", "123456");
        main.findViewById(R.id.recently_li).performClick();
        View root = main.getSupportFragmentManager().findFragmentByTag("recently").getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        for (int k = 0; k < 150; k++) { Thread.sleep(20); waitUntil(() -> true); }
        ImageView iv0 = list.getChildAt(0).findViewById(R.id.state_iv); System.out.println("iv " + iv0.getWidth() + "x" + iv0.getHeight() + " tag " + iv0.getTag());
        System.out.println("children " + list.getChildCount() + " h=" + list.getHeight());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            ImageView iv = row.findViewById(R.id.state_iv);
            Drawable d = iv.getDrawable();
            System.out.println(((TextView) row.findViewById(R.id.value_tv)).getText() + " | " + ((TextView) row.findViewById(R.id.type_tv)).getText()
              + " | " + ((TextView) row.findViewById(R.id.place_tv)).getText() + " | " + ((TextView) row.findViewById(R.id.time_tv)).getText()
              + " | " + d + " " + (d == null ? "" : shadowOf(d).getCreatedFromResId()));
            if (d instanceof android.graphics.drawable.BitmapDrawable) System.out.println(shadowOf(((android.graphics.drawable.BitmapDrawable) d).getBitmap()).getCreatedFromResId());
        }
    }
}
