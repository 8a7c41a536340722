/*
 * Lists chatbot reply options as a row of styled buttons and reports a tapped option's text and
 * action JSON to a ChatbotClickListener. The list is replaced as a whole through
 * changeAdapterData, which redraws every row. Each button's colour is taken from preferences when
 * its holder is created, while its text and click target are set on every bind.
 */
package com.vl.coaching.ui.fragment.chat.chatbot;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ellator.messenger2.model.ChatbotButtonsModel;
import com.vl.coaching.R;
import com.vl.coaching.ui.CustomCircleImage;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;

import java.util.List;

public class ChatbotButtonsAdapter
        extends RecyclerView.Adapter {

    private List<ChatbotButtonsModel> mData;
    private LayoutInflater mInflater;
    private ChatbotClickListener listener;

    public ChatbotButtonsAdapter(Context context,
                                 List<ChatbotButtonsModel> data,
                                 ChatbotClickListener clickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.listener = clickListener;
    }
    /**
     * Swaps the list reference and redraws all rows. No diffing is done, so any size change is
     * safe.
     */
    public void changeAdapterData(List<ChatbotButtonsModel> d){
        this.mData = d;
        this.notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of chatbot_button is cast to Button, so the layout's root must be a Button.
        View view = mInflater.inflate(R.layout.chatbot_button, parent, false);

        // The patient message background colour preference is resolved with Color.BLUE as the
        // second argument. The text colour and the CustomCircleImage background both use the
        // result.
        String chatbotButtonTextColor = Prefs.getPatientMessageBackgroundColor();
        int buttonBorderColor = Color.BLUE;
        int customColor = Utils.getColorCorrectlyFormatted(chatbotButtonTextColor,buttonBorderColor);
        CustomCircleImage customBackground = new CustomCircleImage(Color.WHITE,1, customColor,50);
        Button btn = (Button) view;
        btn.setTextColor(customColor);
        btn.setBackground(customBackground);
        btn.setPadding(15,15,15,15);

        ChatbotButtonViewHolder cbvh = new ChatbotButtonViewHolder(view);

        return cbvh;
    }

    // binds the data to the row layout
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Button myButton = ((ChatbotButtonViewHolder) holder).btn;
        ChatbotButtonsModel cbm = mData.get(position);
        String buttonsText = cbm.getText();
        myButton.setText(buttonsText);

        // The listener is set on every bind, so a recycled button reports the item it currently
        // shows.
        myButton.setOnClickListener(view -> {
                    listener.onChatbotButtonClicked(cbm.getText(),cbm.getAction());
                }
        );
    }




    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ChatbotButtonViewHolder extends RecyclerView.ViewHolder {
        Button btn;

        public ChatbotButtonViewHolder(View itemView) {
            super(itemView);
            // findViewById also checks the view itself, so this finds the root Button when it
            // carries that id.
            btn = itemView.findViewById(R.id.chatbot_button);
        }
    }

    public interface ChatbotClickListener{
        void onChatbotButtonClicked(String text, JsonObject action);
    }
}
