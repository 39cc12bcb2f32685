/*
 * Drives a PullRecycler in a bare activity whose adapter is sized by the field rows, and records
 * in calls each value its refresh listener receives. The test shows 1 for a refresh and 2 for
 * loading more. A 2 comes only after loading more is enabled, only with the last row in view and
 * only with no load pending, and it stops after no-more-data until the next refresh.
 */
package com.lornera.xwwallpaper.view.pull;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.xwwallpaper.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PullRecyclerTest extends AppTest {
    private final List<Integer> calls = new ArrayList<>();
    private int rows;

    /**
     * rows is set before the notify so the adapter reports the new count, and idle runs the
     * resulting layout before the next assert.
     */
    private void changed(BaselistAdapter adapter, int rows) {
        this.rows = rows;
        adapter.notifyDataSetChanged();
        idle();
    }

    @Test
    public void aFirstRefreshThenTheNextPageOnlyAtTheEndOneAtATimeUntilNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullRecycler pull = new PullRecycler(activity, null);
        pull.setLayoutManager(new ILinearLayoutManager(activity));
        BaselistAdapter adapter = new BaselistAdapter() {
            @Override
            protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // A fixed 100-pixel row lets a short list show its last row while 40 rows do not,
                // which the later asserts rely on.
                row.setHeight(100);
                return new BaseViewHolder(row) {
                    @Override
                    public void bind(int position) {
                    }

                    @Override
                    public void OnItemClick(View view, int position) {
                    }
                };
            }

            @Override
            protected int getDataCount() {
                return rows;
            }
        };
        pull.setAdapter(adapter);
        pull.setOnRecyclerRefreshListener(calls::add);
        activity.setContentView(pull);
        // The inner list is taken as the second child of PullRecycler's first child, so a change
        // in that layout breaks the cast here.
        RecyclerView list = (RecyclerView) ((ViewGroup) pull.getChildAt(0)).getChildAt(1);

        pull.setFirstRefresh();
        // The second call adds nothing: calls holds a single 1 below.
        pull.setFirstRefresh();
        idle();
        assertEquals(Arrays.asList(1), calls);
        pull.onComplete();
        changed(adapter, 3);
        assertEquals(Arrays.asList(1), calls); // no loading more unless asked for

        pull.setIsCanLoadMore(true);
        changed(adapter, 4); // the end is in sight: the next page, with the footer
        assertEquals(Arrays.asList(1, 2), calls);
        // 4 data rows plus 1 footer row while the next page loads.
        assertEquals(5, adapter.getItemCount());
        changed(adapter, 5); // still loading: not asked again
        assertEquals(Arrays.asList(1, 2), calls);

        pull.onComplete();
        changed(adapter, 40); // a long list asks for more only at its end
        assertEquals(40, adapter.getItemCount());
        assertEquals(Arrays.asList(1, 2), calls);
        list.scrollToPosition(39);
        idle();
        assertEquals(Arrays.asList(1, 2, 2), calls);

        // After no-more-data, reaching the end again, even after scrolling away, asks for nothing.
        pull.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(39);
        idle();
        assertEquals(Arrays.asList(1, 2, 2), calls);

        pull.onRefresh(); // a refresh allows more again
        pull.onComplete();
        changed(adapter, 40);
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(39);
        idle();
        assertEquals(Arrays.asList(1, 2, 2, 1, 2), calls);
    }
}
