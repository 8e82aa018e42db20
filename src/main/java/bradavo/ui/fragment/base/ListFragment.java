package bradavo.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nyssance.bradavo.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A loader whose data become the rows of R.id.list. onPrepare sets the row layout (tileId) and the
 * call for the current page; the holders are made from the fragment's third type argument and its
 * (View) constructor. loadMore asks for the next page while hasNext().
 */
public abstract class ListFragment<D, T, VH extends RecyclerView.ViewHolder> extends LoaderFragment<D> {

    protected RecyclerView listView;
    protected Adapter adapter;
    protected int tileId;
    protected int page = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.list);
        listView.setLayoutManager(onCreateLayoutManager(requireContext()));
        adapter = new Adapter();
        listView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    protected RecyclerView.LayoutManager onCreateLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    protected abstract List<T> transformListFromData(D data);

    protected abstract void onDisplayItem(T item, VH holder, int viewType);

    protected abstract void onOpenItem(T item);

    protected boolean hasNext() {
        return false;
    }

    protected void loadMore(int count, int last) {
        if (!getLoading() && hasNext()) {
            page++;
            onPrepare();
            load();
        }
    }

    @Override
    protected void onDisplay(D data) {
        adapter.append(transformListFromData(data));
    }

    protected void onDataChanged(D data) {
        onDisplay(data);
    }

    @Override
    protected void refresh() {
        page = 1;
        adapter.removeAll();
        super.refresh();
    }

    @SuppressWarnings("unchecked")
    private VH createHolder(View itemView) {
        try {
            Class<?> holderClass = (Class<?>) typeArgument(getClass(), ListFragment.class, 2);
            return (VH) holderClass.getConstructor(View.class).newInstance(itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Resolves the index-th type argument that clazz hands to base, through its superclasses. */
    public static Type typeArgument(Class<?> clazz, Class<?> base, int index) {
        List<Type[]> chain = new ArrayList<>();
        List<Class<?>> raws = new ArrayList<>();
        Class<?> c = clazz;
        while (c != base) {
            Type superType = c.getGenericSuperclass();
            c = c.getSuperclass();
            raws.add(c);
            chain.add(superType instanceof ParameterizedType
                    ? ((ParameterizedType) superType).getActualTypeArguments() : new Type[0]);
        }
        Type type = chain.get(chain.size() - 1)[index];
        for (int i = chain.size() - 2; i >= 0 && type instanceof TypeVariable; i--) {
            TypeVariable<?>[] params = raws.get(i).getTypeParameters();
            for (int j = 0; j < params.length; j++) {
                if (params[j].equals(type)) type = chain.get(i)[j];
            }
        }
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
    }

    public class Adapter extends RecyclerView.Adapter<VH> {
        private final List<T> items = new ArrayList<>();

        public void append(Collection<? extends T> more) {
            if (more == null) return;
            int start = items.size();
            items.addAll(more);
            notifyItemRangeInserted(start, more.size());
        }

        public void removeAll() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(tileId, parent, false);
            VH holder = createHolder(itemView);
            itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) onOpenItem(items.get(position));
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            onDisplayItem(items.get(position), holder, getItemViewType(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
