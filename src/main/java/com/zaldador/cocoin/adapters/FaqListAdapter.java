package com.zaldador.cocoin.adapters;

import android.content.Context;

import com.zaldador.cocoin.model.RewardItem;
import com.zaldador.cocoin.model.Token;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FAQ list: questions open onto their answers, shown like notices (a question has no date).
 */
public class FaqListAdapter extends NoticeListAdapter {

    public FaqListAdapter(Context context, ArrayList<Token> questions, HashMap<String, RewardItem> answers) {
        super(context, questions, answers);
    }
}
