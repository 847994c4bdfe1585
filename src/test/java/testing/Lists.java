/*
 * Builds a RecyclerView at a fixed 720 by 1280 size so its rows get view holders, then finds a
 * view inside one row by its resource id name.
 */
package testing;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A RecyclerView with an adapter, shown in an Activity and laid out. */
public final class Lists {
    public static RecyclerView laidOut(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Without this measure and layout pass no view holders exist, and row would find none.
        layOut(list);
        return list;
    }

    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /** The view with this id name in the row at position. */
    public static View row(RecyclerView list, int position, String idName) {
        // This throws NullPointerException when the row has no holder, such as a position below
        // the 1280-pixel height.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return item.findViewById(item.getResources().getIdentifier(idName, "id", item.getContext().getPackageName()));
    }
}
