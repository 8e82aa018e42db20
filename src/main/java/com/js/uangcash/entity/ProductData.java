/*
 * Holds one loan product's data as public fields and exposes it to a multi-item list adapter as a
 * single fixed item type; it is Serializable. Two helpers derive display values from the stored
 * loan_rate string at call time: computerPayAmount turns an amount and a period into repayment
 * amount, disbursed amount and fee, and get_loan_rate_display divides the rate by 100. Both fall
 * back to default or raw values instead of throwing when the strings do not parse.
 */
package com.js.uangcash.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 产品详情实体类
 * */
public class ProductData implements Serializable, MultiItemEntity {

    public int id= 0;
    public String name;
    public int product_type;
    public String loan_currency;
    public ArrayList<String> loan_amount;
    public int loan_type;
    public String loan_rate;
    public ArrayList<String> period;
    public String loan_time_str;
    public String loan_rate_display;
    public String loan_time_display;
    public String show_loan_amount_display;
    public String images;
    public String show_loan_amount;
    public int product_status;
    public int change_type;
    public int pay_type;
    public String button_content;
    public String shelf_time;
    public String download_uri;
    public String gp_score;
    public int download_type;
    public String loan_speed_score;
    public String handling_fee_score;
    public String passing_rate_score;
    public String consumable_amount;
    public int priority;
    public boolean is_display;
    public Conditions loan_condition;
    public GPComments googleplaycomment;
    public String promotion_icon;
    public String product_detail;
    public String feature;
    public String channel;
    public String scheme_url;
    public int customer_id;
    public String change_uri;
    public int display_option = 0;
    public String downloan_scheme_url;
    public String ad_copy;
    public LoadSteps load_step;
    public ReviewSteps review_step;

    /** obtainedtime获取时间*/
    public String obtained_time;
    public String loan_time;
    /** 标签列表*/
    public ArrayList<Integer> tags;
    public String switch_next_scheme_url;

    @Override
    public int getItemType() {
        // Constant view type, so every ProductData maps to the same adapter layout; the value must
        // differ from the types of other entities shown in the same list.
        return 10010;
    }

    /**
     * A count plus a list of step entries; Conditions and ReviewSteps below have the same shape
     * and also hold LoadStepData items.
     */
    public static class LoadSteps{
        public int conunt;
        public ArrayList<LoadStepData> data;
    }


    public static class Conditions{
        public int conunt;
        public ArrayList<LoadStepData> data;
    }

    /**
     * Same count-plus-list shape, but holding comment entries.
     */
    public static class GPComments{
        public int conunt;
        public ArrayList<CommentData> data;
    }


    public static class ReviewSteps{
        public int conunt;
        public ArrayList<LoadStepData> data;
    }

    /**
     * 计算还款金额
     * @param show_loan_amount 显示的借款金额
     * @param period 申请借款的周期
     * @return 下标 0 ：还款金额 1 ：实际借款金额 2 ：利息
     * */
    public String[] computerPayAmount(String show_loan_amount, String period){
        // Every slot starts as "0", so a parse failure or an unknown loan_type still returns three
        // strings rather than nulls.
        String[] repayment = new String[3];
        repayment[0] = "0";
        repayment[1] = "0";
        repayment[2] = "0";
        try {
            // A null or non-numeric loan_rate, period or amount throws here, and the empty catch
            // below then returns the defaults; period and amount must be whole numbers, so "7.5"
            // fails.
            float loan_rate= Float.valueOf(this.loan_rate);
            int loan_period = Integer.valueOf(period);
            int loan_amount = Integer.valueOf(show_loan_amount);

            //总手续费
            float handling_fee =  loan_amount * loan_rate * loan_period/10000;
            repayment[2] =  String.valueOf((int)handling_fee);

            // loan_type 1 takes the fee out of the loan: with the example, the disbursed amount is
            // (int)996.5 = 996 and the repayment stays 1000. Values other than 0 or 1 leave slots
            // 0 and 1 at "0", while slot 2 still holds the fee.
            if(1 == this.loan_type){
                //主扣
                //实际借款金额
                repayment[1] = String.valueOf((int)(loan_amount - handling_fee));
                repayment[0] = String.valueOf(loan_amount);
            }else if(0 == this.loan_type){
                //主加
                //还款金额
                repayment[1] = String.valueOf(loan_amount);
                repayment[0] = String.valueOf((int)(loan_amount+handling_fee));
            }

        }catch (Exception e){
        }
        return repayment;
    }

    public String get_loan_rate_display(){
        String loan_rate = this.loan_rate;
        int radix = 100;
        int stand = 10000;
        int scale = 2;

        try{
            BigDecimal bigDecimal1 = new BigDecimal(loan_rate);
            BigDecimal bigDecimal2 = new BigDecimal(radix);
            BigDecimal bigDecimal3 = new BigDecimal(stand);
            // Computes rate × 100 / 10000, cut first to 4 decimals and then to 2, both rounding
            // down; e.g. "5" gives 0.0500 then 0.05, and "12.5" gives 0.1250 then 0.12.
            bigDecimal1 = bigDecimal1.multiply(bigDecimal2).divide(bigDecimal3,4,BigDecimal.ROUND_DOWN).setScale(scale,BigDecimal.ROUND_DOWN);

            // Going through float prints the float's shortest form, e.g. "0.05", and "0" becomes
            // "0.0".
            return String.valueOf(bigDecimal1.floatValue());
        }catch (Exception e){
            e.printStackTrace();
        }


        // Reached only when the rate is null or not numeric; the stored string is returned
        // unchanged.
        return loan_rate;
    }
}
