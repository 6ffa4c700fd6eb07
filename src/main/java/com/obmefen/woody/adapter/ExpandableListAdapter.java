/*
 * Backs an ExpandableListView in which each group is a string from messages and its children come
 * from two maps keyed by that string. messageCollections holds each child's message text and
 * timeCollections its time text. The two lists for a key must share their order, and the time list
 * must be at least as long, because the child count comes from messageCollections alone. Group and
 * child rows are inflated once and reused when the list passes back a convertView.
 */
package com.obmefen.woody.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obmefen.woody.R;

import java.util.List;
import java.util.Map;

/*
This class is the adapter for the message list view
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

   /**
    * Used only to reach the layout inflater service.
    */
   private Activity context;
   private Map<String, List<String>> messageCollections;
   private Map<String, List<String>> timeCollections;

   private List<String> messages;


   public ExpandableListAdapter(Activity context, List<String> messages,
                                Map<String, List<String>> messageCollections,
                                Map<String, List<String>> timeCollection) {
      this.context = context;

      this.messageCollections = messageCollections;
      this.messages = messages;
      this.timeCollections = timeCollection;

   }

   public Object getChild(int groupPosition, int childPosition) {

      return messageCollections.get(messages.get(groupPosition)).get(childPosition) ;
   }

   /**
    * Reads the time at the same group and child indices as getChild, so both maps must hold every
    * group key.
    */
   public Object getTime(int groupPosition, int childPosition) {

      return timeCollections.get(messages.get(groupPosition)).get(childPosition) ;
   }

   public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
   }

   public View getChildView(int groupPosition, final int childPosition,
       boolean isLastChild, View convertView, ViewGroup parent) {

      String message = (String) getChild(groupPosition, childPosition);
      // Messages over 50 characters keep the first 50 plus " ...": a 70-character message becomes
      // 54 characters.
      if (message.length() > 50) {
         message = message.substring(0, 50) + " ...";
      }

      String time =  (String) getTime(groupPosition,childPosition);
      if (convertView == null) {
         LayoutInflater inflater = (LayoutInflater) context
             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // Inflated with no parent, so the root of message_item gets no layout parameters from the
         // list.
         convertView = inflater.inflate(R.layout.message_item, null);
      }

      TextView tvMessage = (TextView) convertView.findViewById(R.id.tvMsgTitle);
      TextView tvTime = (TextView) convertView.findViewById(R.id.tvMsgBody);
      tvMessage.setText(message);
      tvTime.setText(time);

      return convertView;
   }

   public int getChildrenCount(int groupPosition) {
      return messageCollections.get(messages.get(groupPosition)).size();
   }

   public Object getGroup(int groupPosition) {
      return  messages.get(groupPosition);
   }

   public int getGroupCount() {
      return messages.size();
   }

   public long getGroupId(int groupPosition) {
      return groupPosition;
   }

   public View getGroupView(int groupPosition, boolean isExpanded,
       View convertView, ViewGroup parent) {
      String title = (String) getGroup(groupPosition);
      if (convertView == null) {
         LayoutInflater inflater = (LayoutInflater) context
             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = inflater.inflate(R.layout.group_item, null);
      }
      TextView tvTitle = (TextView) convertView.findViewById(R.id.tvMessages);
      tvTitle.setTypeface(null, Typeface.BOLD);
      tvTitle.setText(title);
      return convertView;
   }

   /**
    * Ids are the plain positions returned by getGroupId and getChildId.
    */
   public boolean hasStableIds() {
      return true;
   }

   public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }
}
