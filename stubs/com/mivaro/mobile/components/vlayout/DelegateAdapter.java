// Stand-in for the relocated Alibaba vlayout DelegateAdapter (not served): one RecyclerView
// adapter made of several sub-adapters in order, each laid out by its own LayoutHelper on the
// VirtualLayoutManager's grid (lanes -> span sizes, gaps and margins -> item offsets).
package com.mivaro.mobile.components.vlayout;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter with the helper that lays out its items. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager mLayoutManager;
    private final List<Adapter> mAdapters = new ArrayList<>();
    private final List<LayoutHelper> mHelpers = new ArrayList<>();
    /** global view type -> {adapter index, the adapter's own view type} */
    private final List<int[]> mTypes = new ArrayList<>();

    /**
     * Any change reported by a sub-adapter, including a single-item or range change, becomes a
     * full notifyDataSetChanged in this stub. vlayout's DelegateAdapter instead shifts the range
     * by the sub-adapter's start position and passes on item-level insert, remove, change and move
     * notices.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @SuppressWarnings("unchecked")
    public void setAdapters(List<Adapter> adapters) {
        for (Adapter old : mAdapters) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        mAdapters.clear();
        mHelpers.clear();
        int spans = 1;
        if (adapters != null) {
            for (Adapter adapter : adapters) {
                LayoutHelper helper = adapter.onCreateLayoutHelper();
                mAdapters.add(adapter);
                mHelpers.add(helper);
                adapter.registerAdapterDataObserver(mObserver);
                if (helper != null) {
                    spans = lcm(spans, helper.getLanes());
                }
            }
        }
        final int totalSpans = spans;
        mLayoutManager.setSpanCount(totalSpans);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LayoutHelper helper = helperAt(position);
                return helper == null ? totalSpans : totalSpans / helper.getLanes();
            }
        });
        notifyDataSetChanged();
    }

    private static int lcm(int a, int b) {
        int x = a;
        int y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    /** {adapter index, position inside that adapter} of a global position. */
    private int[] locate(int position) {
        int offset = 0;
        for (int i = 0; i < mAdapters.size(); i++) {
            int count = mAdapters.get(i).getItemCount();
            if (position < offset + count) {
                return new int[]{i, position - offset};
            }
            offset += count;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + offset);
    }

    private LayoutHelper helperAt(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return mHelpers.get(locate(position)[0]);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : mAdapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int subType = mAdapters.get(at[0]).getItemViewType(at[1]);
        for (int i = 0; i < mTypes.size(); i++) {
            int[] type = mTypes.get(i);
            if (type[0] == at[0] && type[1] == subType) {
                return i;
            }
        }
        mTypes.add(new int[]{at[0], subType});
        return mTypes.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] type = mTypes.get(viewType);
        return mAdapters.get(type[0]).onCreateViewHolder(parent, type[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        mAdapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                LayoutHelper helper = helperAt(position);
                if (helper == null) {
                    return;
                }
                int lanes = helper.getLanes();
                int[] at = locate(position);
                int column = at[1] % lanes;
                int halfGap = helper.getHGap() / 2;
                outRect.left = column == 0 ? helper.getMarginLeft() : halfGap;
                outRect.right = column == lanes - 1 ? helper.getMarginRight() : halfGap;
                outRect.top = at[1] < lanes ? helper.getMarginTop() : helper.getVGap();
                // The bottom offset is always 0 here, so a bottom margin set through setMargin or
                // setMarginBottom is stored but never applied in this stub, whereas vlayout lays
                // that margin out below the helper's last row.
                outRect.bottom = 0;
            }
        });
    }
}
