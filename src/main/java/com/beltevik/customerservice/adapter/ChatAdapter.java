/*
 * Binds a list of chat messages to a RecyclerView. Each message goes into a left or right bubble
 * layout depending on whether it belongs to ChatActivity.IMID. handleData decides which messages
 * show a timestamp, and it runs again after every change to the list so those flags stay
 * consistent. While binding, each message's send status drives a spinning or failed indicator.
 * Taps on images and on failed indicators are passed to the ChatItemChildOnclickListener. Layouts,
 * view ids and drawables are all looked up by name through ResUtil.
 */
package com.beltevik.customerservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltevik.customerservice.activity.ChatActivity;
import com.beltevik.customerservice.control.CircleImageView;
import com.beltevik.customerservice.control.GifEditText;
import com.beltevik.customerservice.inf.ChatItemChildOnclickListener;
import com.beltevik.customerservice.model.ChatMessageModel;
import com.beltevik.customerservice.model.CustomerMode;
import com.beltevik.customerservice.model.MessageSendType;
import com.beltevik.customerservice.tool.ResUtil;
import com.beltevik.customerservice.tool.Tool;
import com.zl.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewholer> {
    private static final int TYPE_LEFT_VIEW = -1;
    private static final int TYPE_RIGHT_VIEW = 1;
    private Context context;
    private CustomerMode customer = null;
    private ArrayList<ChatMessageModel> datas;
    private ChatItemChildOnclickListener itemChildOnclickListener;

    public ChatAdapter(ArrayList<ChatMessageModel> datas, Context context, ChatItemChildOnclickListener onclickListener) {
        this.datas = handleData(datas);
        this.context = context;
        itemChildOnclickListener = onclickListener;
    }

    /**
     * Walks the messages in list order and sets the show-time flag on the same model objects it
     * copies into a new list. The first message always gets a stamp. A later message gets one only
     * if it is more than two minutes after the last stamped message. Example: for times 0, 60000
     * and 130000 ms, the stamp at 0 opens a window ending at 120000, so 60000 stays unstamped, and
     * 130000 is stamped and moves the window end to 250000.
     */
    private ArrayList<ChatMessageModel> handleData(ArrayList<ChatMessageModel> datas) {
        ArrayList<ChatMessageModel> arrayList = new ArrayList<>();
        long nextStampAfter = -1;
        for (int i = 0; i < datas.size(); i++) {
            ChatMessageModel chatMessageModel = datas.get(i);

            long newTime = chatMessageModel.getTime();

            if (nextStampAfter == -1) {
                nextStampAfter = newTime + 1000 * 60 * 2;
                chatMessageModel.setShowTime(true);
            } else {
                if (newTime > nextStampAfter) {
                    nextStampAfter = newTime + 1000 * 60 * 2;
                    chatMessageModel.setShowTime(true);
                }
            }
            arrayList.add(chatMessageModel);
        }

        return arrayList;
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public void onBindViewHolder(ChatViewholer viewHoler, final int postion) {
        ChatMessageModel model = datas.get(postion);
        if (model.isShowTime()) {
            viewHoler.chat_time.setText(Tool.getTime(model.getTime()));
            viewHoler.chat_time.setVisibility(View.VISIBLE);
        } else {
            viewHoler.chat_time.setVisibility(View.GONE);
        }
        // Holders are recycled, so without this a spinner started for an earlier sending message
        // would keep rotating on a reused view.
        viewHoler.sendStatu.clearAnimation();
        if (model.getSendStatu() == MessageSendType.SENDING) {
            //正在发送
            viewHoler.sendStatu.setVisibility(View.VISIBLE);
            viewHoler.sendStatu.setBackgroundResource(ResUtil.getDrawableId(context, "ilong_send_message_load"));
            startRotation(viewHoler.sendStatu);
        } else if (model.getSendStatu() == MessageSendType.FAIL) {
            //发送失败
            viewHoler.sendStatu.setBackgroundResource(ResUtil.getDrawableId(context, "ilong_send_message_load_fail"));
            viewHoler.sendStatu.setVisibility(View.VISIBLE);
        } else if (model.getSendStatu() == MessageSendType.SUCEESS) {
            viewHoler.sendStatu.setVisibility(View.GONE);
        }
        if (model.type.equals("text") || model.type.equals("pick")) {
            viewHoler.chat_message_text.setSpanText(model.getData());
            viewHoler.chat_message_image.setVisibility(View.GONE);
            viewHoler.chat_message_text.setVisibility(View.VISIBLE);
        } else if (model.type.equals("image")) {
            Glide.with(context).load(model.getData()).fitCenter()
                    .override(AutoUtils.getPercentWidthSize(200), AutoUtils.getPercentHeightSizeBigger(300))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHoler.chat_message_image);

            viewHoler.chat_message_image.setVisibility(View.VISIBLE);
            viewHoler.chat_message_text.setVisibility(View.GONE);
        }

        // The avatar is loaded only for messages from the other party, and only after setCustomer
        // has supplied a customer. If loading fails, the server drawable is shown instead.
        if (customer != null) {
            if (!model.ismy(ChatActivity.IMID))
                Glide.with(context).load(customer.getHeaderimg()).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(ResUtil.getDrawableId(context, "ilong_server_img"))
                        .into(viewHoler.logo);
        }
    }

    @Override
    public ChatViewholer onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // viewType comes from getItemViewType, where -1 selects the left layout and anything else
        // the right.
        if (viewType == TYPE_LEFT_VIEW) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(ResUtil.getLayoutId(parent.getContext(), "ilong_chat_left"), parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(ResUtil.getLayoutId(parent.getContext(), "ilong_chat_right"), parent, false);
        }
        return new ChatViewholer(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageModel model = datas.get(position);
        if (model.ismy(ChatActivity.IMID)) {
            return TYPE_RIGHT_VIEW;
        }
        return TYPE_LEFT_VIEW;
    }

    /**
     * Appends a new message, recomputes the timestamp flags across the whole list, then announces
     * a single insert at the last index.
     */
    public void addDatas(ChatMessageModel model) {
        if (model != null && datas != null) {
            datas.add(model);
            datas = handleData(datas);
            notifyItemInserted(datas.size() - 1);

        }
    }


    /**
     * Prepends earlier messages at index 0. The flags are recomputed from the start because the
     * new first message now opens the first two-minute window. The listener is told about exactly
     * newdata.size() rows inserted at the top. An empty list is ignored.
     */
    public void addDatas(ArrayList<ChatMessageModel> newdata) {


        if (newdata != null && datas != null) {
            if (newdata.size() != 0) {
                datas.addAll(0, newdata);
                datas = handleData(datas);
                notifyItemRangeInserted(0, newdata.size());

            }
        }
    }


    class ChatViewholer extends RecyclerView.ViewHolder {
        TextView chat_time;
        CircleImageView logo;
        GifEditText chat_message_text;
        ImageView chat_message_image;
        View sendStatu;

        public ChatViewholer(View itemView) {
            super(itemView);
            chat_time = (TextView) itemView.findViewById(ResUtil.getId(itemView.getContext(), "ilong_chat_time"));
            chat_message_text = (GifEditText) itemView.findViewById(ResUtil.getId(itemView.getContext(), "chat_message_text"));
            chat_message_image = (ImageView) itemView.findViewById(ResUtil.getId(itemView.getContext(), "chat_message_image"));
            logo = (CircleImageView) itemView.findViewById(ResUtil.getId(itemView.getContext(), "ilong_chat_user_logo"));
            sendStatu = itemView.findViewById(ResUtil.getId(itemView.getContext(), "ilong_send_message_load"));
            chat_message_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition gives the holder's current position, so the click maps to the
                    // message now shown rather than the one bound first.
                    itemChildOnclickListener.chatImageOnClik(v, datas.get(getPosition()));
                }
            });
            sendStatu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Only a failed message reports its tap, along with its position, so the
                    // listener can act on that exact row.
                    if (datas.get(getPosition()).getSendStatu() == MessageSendType.FAIL) {
                        itemChildOnclickListener.sendFailOnclick(v, getPosition(), datas.get(getPosition()));
                    }

                }
            });

        }
    }

    public ArrayList<ChatMessageModel> getDatas() {
        return datas;
    }

    /**
     * Returns -1 when the text is not a valid long, and prints the parse error instead of throwing
     * it.
     */
    public long stringToLong(String time) {
        long countTime = -1;
        try {
            countTime = Long.parseLong(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return countTime;
    }

    private RotateAnimation rotateAnimation;

    /**
     * Spins the view about its own centre once every 1200 ms, at constant speed and without end.
     * Each call replaces the shared field with a new animation.
     */
    private void startRotation(View view) {
        rotateAnimation = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Positions at or beyond the end of the list are ignored. A valid update rebinds that row,
     * which redraws its status indicator.
     */
    public void upLoadStatu(int postion, MessageSendType type) {
        if (postion < datas.size()) {
            datas.get(postion).setSendStatu(type);
            notifyItemChanged(postion);
        }

    }

    public void setCustomer(CustomerMode customerMode) {
        customer = customerMode;
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Walks from the newest message backwards and collects messages while their status is FAIL. At
     * the first message that is not FAIL, the list is replaced by the collected ones (newest
     * first) with their flags recomputed. This method sends no change notification.
     */
    public void clearSendSucceesData() {
        ArrayList<ChatMessageModel> arrayList = new ArrayList<>();
        if (datas != null) {
            for (int i = datas.size() - 1; i >= 0; i--) {
                if (!datas.get(i).getSendStatu().equals(MessageSendType.FAIL)) {
                    datas = handleData(arrayList);
                    break;
                }
                arrayList.add(datas.get(i));
            }
        }
    }

    //item删除
    public void deleteIndexData(int index) {
        // Removes the row from the list only. Telling the RecyclerView is left to deleteIndexView,
        // so callers pair the two calls.
        if (datas.size() > index && index > -1) {
            datas.remove(index);
        }
    }

    public void deleteIndexView(int index) {
        if (datas.size() >= index && index > -1) {
            notifyItemRemoved(index);
        }
    }
}
