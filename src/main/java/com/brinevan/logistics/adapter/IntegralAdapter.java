/*
 * Feeds a two-level expandable list from an IntegralData object. Each entry of getData() becomes a
 * group row showing a waybill's start point, end point, details and score. Each entry of that
 * group's getScoreDetailed() becomes a child row showing an assessment type and its points. Rows
 * are inflated once and then recycled, with their looked-up views cached in an IntegralFather or
 * IntegralSon holder stored as the row's tag. renovate swaps in a new data object and makes the
 * list re-query counts and views; while the data is null, both group and child counts are zero.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.IntegralData;

/**
 * 分数的adapter
 */
public class IntegralAdapter extends BaseExpandableListAdapter {
    private Context context;
    private IntegralData integralData;

    public IntegralAdapter(Context context,IntegralData integralData) {
        this.context = context;
        this.integralData = integralData;
    }


    /**
     * Holder for a group row's views; it is filled once when the row is inflated and fetched back
     * through the row's tag when the row is reused.
     */
    public class IntegralFather{
     private TextView tv_startaddress;
     private TextView tv_endaddress;
     private TextView tv_content;
     private TextView tv_totalPoints;
     private View fgd;
    }
    /**
     * Holder for a child row; v_fgtop and v_fg are separator views whose visibility depends on
     * where the child sits in its group.
     */
    public class IntegralSon{
       private TextView tv_price;
       private TextView tv_describe;
       private View v_fgtop;
       private View v_fg;
    }
    /**
     * Replaces the whole data object and asks the list to rebuild; passing null is allowed and
     * makes every count zero.
     */
    public void renovate(IntegralData integralData) {
        this.integralData = integralData;
        notifyDataSetChanged();
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(integralData == null){
            return null;
        }
        return integralData.getData().get(groupPosition).getScoreDetailed().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since each is just the position within its own group,
        // which matches hasStableIds returning false.
        return childPosition ;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        IntegralSon integralSon = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_integralson,null);
            integralSon = new IntegralSon();
            integralSon.tv_describe = (TextView)convertView.findViewById(R.id.tv_describe);
            integralSon.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            integralSon.v_fg = convertView.findViewById(R.id.v_fg);
            integralSon.v_fgtop = convertView.findViewById(R.id.v_fgtop);
            convertView.setTag(integralSon);
        }else{
            integralSon = (IntegralSon)convertView.getTag();
        }
        // The lower separator is hidden on a group's last child: with 3 children, childPosition 2
        // gives 2+1 >= 3, so only children 0 and 1 show it.
        if((childPosition + 1) >= integralData.getData().get(groupPosition).getScoreDetailed().size()){
            integralSon.v_fg.setVisibility(View.GONE);
        }else{
            integralSon.v_fg.setVisibility(View.VISIBLE);
        }

        // The top separator shows only on the first child, so each group's child block gets one
        // line above it plus lines between its rows.
        if(childPosition == 0){
            integralSon.v_fgtop.setVisibility(View.VISIBLE);
        }else{
            integralSon.v_fgtop.setVisibility(View.GONE);
        }

        integralSon.tv_describe.setText(integralData.getData().get(groupPosition).getScoreDetailed().get(childPosition).getAssessmentType());
        integralSon.tv_price.setText(integralData.getData().get(groupPosition).getScoreDetailed().get(childPosition).getAssessmentPoint());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(integralData == null){
            return 0;
        }
        return integralData.getData().get(groupPosition).getScoreDetailed().size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        if(integralData == null){
            return null;
        }
        return integralData.getData().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if(integralData == null){
            return 0;
        }
        return integralData.getData().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IntegralFather integralFather =  null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_integralfather,null);
            integralFather = new IntegralFather();
            integralFather.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
            integralFather.tv_endaddress = (TextView)convertView.findViewById(R.id.tv_endaddress);
            integralFather.tv_startaddress = (TextView)convertView.findViewById(R.id.tv_startaddress);
            integralFather.tv_totalPoints = (TextView)convertView.findViewById(R.id.tv_totalPoints);
            integralFather.fgd = convertView.findViewById(R.id.v_fgd);
            convertView.setTag(integralFather);

        }else{
            integralFather =  (IntegralFather)convertView.getTag();
        }
        integralFather.tv_content.setText(integralData.getData().get(groupPosition).getWaybillDetails());
        integralFather.tv_endaddress.setText(integralData.getData().get(groupPosition).getEndingPoint());
        integralFather.tv_startaddress.setText(integralData.getData().get(groupPosition).getStartingPoint());
        integralFather.tv_totalPoints.setText(integralData.getData().get(groupPosition).getWaybillScore());
        // This works the opposite way to the child separator: fgd is visible only on the last
        // group, for example group 4 of 5 (4+1 >= 5), and hidden on every other group.
        if((groupPosition + 1) >= integralData.getData().size()){
            integralFather.fgd.setVisibility(View.VISIBLE);
        }else{
            integralFather.fgd.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so taps on them are not reported as selections.
        return false;
    }

}
