package com.vl.coaching.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vl.coaching.databinding.DialogSimpleListBinding;
import com.vl.coaching.ui.adapter.SimpleDialogAdapter;
import com.vl.coaching.ui.uimodel.SimpleItemUiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing items under non-clickable headers. A tap on an item reports its position in
 * the shown list to the listener; the listener decides whether to dismiss.
 */
public class SimpleListHeadersDialog extends AlertDialog {

    public interface ItemListener {
        void itemSelected(int position);
    }

    private final SimpleDialogAdapter adapter;

    public SimpleListHeadersDialog(Context context, ItemListener itemListener) {
        super(context);
        DialogSimpleListBinding binding = DialogSimpleListBinding.inflate(LayoutInflater.from(context));
        adapter = new SimpleDialogAdapter(new ArrayList<>(), itemListener);
        binding.recycler.setLayoutManager(new LinearLayoutManager(context));
        binding.recycler.setAdapter(adapter);
        setView(binding.getRoot());
    }

    /**
     * Replaces the shown items with these and shows the dialog.
     */
    public void showList(List<? extends SimpleItemUiModel<?>> items) {
        adapter.notifyList(items);
        adapter.notifyDataSetChanged();
        show();
    }
}
