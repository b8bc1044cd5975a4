/*
 * Binds one ShareItem through ShareAdapter and checks that the created row shows the item's text
 * and an icon built from the given drawable resource.
 */
package app.adapter.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pridalin.mall.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class ShareAdapterTest {

    @Test
    public void aSharePlatformShowsItsIconAndName() {
        ShareAdapter.ShareItem item = new ShareAdapter.ShareItem();
        item.setImageResId(R.drawable.appicon);
        item.setText("微信");
        ShareAdapter adapter = new ShareAdapter();
        adapter.setNewData(Collections.singletonList(item));

        // A RecyclerView with a layout manager is the parent, so onCreateViewHolder can inflate
        // the row as it would inside a real list.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // View type 0 is passed directly, and the single item is bound at position 0.
        BaseViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("微信", ((TextView) holder.itemView.findViewById(R.id.item_share_text)).getText().toString());
        ImageView icon = holder.itemView.findViewById(R.id.item_share_image);
        // Robolectric's shadow of the drawable records the resource id it was created from. This
        // lets the icon be compared without rendering it.
        assertEquals(R.drawable.appicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
