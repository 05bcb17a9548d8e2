/*
 * Turns a list of BaseListData items into list rows by mapping each item's own view-type code onto
 * one of twenty adapter view types, then building the matching row holder. A separate bottom-bar
 * type comes from ListUtils.getBottomType. It is passed into each row holder and also picks a
 * standalone holder in createBottomViewHolder. The adapter keeps the caller's list by reference,
 * so the mutator methods below change that same list, and none of them notifies observers itself.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.database.DataSetObserver;

import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.video.VideoBiliViewHolder;

import java.util.ArrayList;
import java.util.List;

import extraitems.CardItemHolder;
import extraitems.FooterItemHolder;
import listitems.BannerItemHolder;
import listitems.SectionItemHolder;

public final class BaseListAdapter2 extends BaseListAdapter {

    /**
     * Shared with whoever passed the list in; setItems can make it null, which getCount reports as
     * zero rows.
     */
    List items;
    private Context context;

    /**
     * A null list is replaced by an empty ArrayList so that addItems, removeItem and clearItems
     * work straight after construction.
     */
    public BaseListAdapter2(Context context, List objects) {
        super(context, objects);
        this.items = objects;
        if (objects == null) {
            items = new ArrayList();
        }
        this.context = context;
    }

    @Override
    public final ListItemHolder createViewHolder(int position) {
        Context context = this.context;
        // The holder class follows from the adapter view type, while bottomType is only handed on
        // so the row can build its own bottom bar.
        int viewType = getItemViewType(position);
        int bottomType = ListUtils.getBottomType(getItem(position));
        BaseListItemHolder itemHolder;
        // getItemViewType can also return 12 and 16, which have no case here and so get the
        // default TextItemHolder.
        switch (viewType) {
            case 0:
                itemHolder = new TextItemHolder(context, viewType, bottomType, this);
                break;
            case 1:
                itemHolder = new ListTextHolder(context, viewType, bottomType, this);
                break;
            case 2:
                itemHolder = new OneImageItemHolder(context, viewType, bottomType, this);
                break;
            case 3:
                itemHolder = new ThreeImageItemHolder(context, viewType, bottomType, this);
                break;
            case 4:
                itemHolder = new VideoItemHolder(context, viewType, bottomType, this);
                break;
            case 5:
                itemHolder = new ImageTextItemHolder(context, viewType, bottomType, this);
                break;
            case 6:
                itemHolder = new GalleryItemHolder(context, viewType, bottomType, this);
                break;
            case 7:
                itemHolder = new VideoBiliViewHolder(context, viewType, bottomType, this);
                break;
            case 8:
                itemHolder = new AdItemHolder(context, viewType, bottomType, this);
            	break;
            case 9:
                itemHolder = new ImageWallItemHolder(context, viewType, bottomType, this);
            	break;
            case 10:
                itemHolder = new TopicItemHolder(context, viewType, bottomType, this);
                break;
            case 11:
                itemHolder = new LiveItemHolder(context, viewType, bottomType, BaseListAdapter2.this);
                break;
            case 13:
                // Section, banner, footer and card holders take no view type or bottom type, so
                // they get no bottom bar from BaseListItemHolder.
                itemHolder = new SectionItemHolder(context, this);
                break;
            case 14:
                itemHolder = new SpecialItemHolder(context, viewType, bottomType, this);
                break;
            case 15:
                itemHolder = new ActivityItemHolder(context, viewType, bottomType, this);
                break;
            case 17:
                itemHolder = new BannerItemHolder(context, this);
                break;
            case 18:
                itemHolder = new FooterItemHolder(context, this);
                break;
            case 19:
                itemHolder = new CardItemHolder(context, this);
                break;
            default:
                itemHolder = new TextItemHolder(context, viewType, bottomType, this);
                break;
        }
        return itemHolder;
    }

    @Override
    public final BottomViewHolder createBottomViewHolder(int position) {
        Context context = this.context;
        int bottomType = ListUtils.getBottomType(getItem(position));
        BottomViewHolderBase itemHolder;
		switch (bottomType) {
            case 0:
                // Bottom type 0 means the item has no bottom bar, so callers must handle a null
                // holder.
                itemHolder = null;
                break;
            case 1:
                itemHolder = new DefaultBottomViewHolder(context, bottomType, this);
                break;
            case 2:
                itemHolder = new CommentBottomViewHolder(context, bottomType, this);
                break;
            case 3:
                itemHolder = new ShareBottomViewHolder(context, bottomType, this);
                break;
            case 4:
                itemHolder = new LikeBottomViewHolder(context, bottomType, this);
                break;
            case 6:
                itemHolder = new SpecialBottomViewHolder(context, bottomType, this);
                break;
            case 9:
                itemHolder = new ExtraBottomViewHolder(context, bottomType, this);
                break;
			default:
				itemHolder = new DefaultBottomViewHolder(context, bottomType, this);
				break;
        }
        return itemHolder;
    }

    @Override
    public final int getItemViewType(int position) {
    	// Maps the item's data code to an adapter type in 0..19; for example, 11 and 81 both give
    	// 2 (one image), and any unlisted code gives 0 (plain text).
    	switch (((BaseListData) getItem(position)).getViewType()) {
			case 1:
				return 0;
			case 10:
				return 5;
			case 11:
			case 81:
				return 2;
			case 13:
				return 3;
			case 19:
				return 1;
			case 20:
				return 8;
			case 40:
				return 4;
			case 50:
				return 6;
			case 61:
				return 9;
			case 62:
				return 10;
			case 63:
				return 11;
			case 70:
				return 15;
			case 80:
				return 7;
			case 82:
				return 12;
			case 83:
				return 13;
			case 84:
				return 16;
			case 87:
				return 17;
			case 89:
				return 18;
			case 90:
				return 14;
			case 92:
				return 19;
	        default:
	            return 0;
		}
    }

    @Override
    public final int getViewTypeCount() {
        // Must be greater than the largest type getItemViewType returns (19), because Android
        // requires every view type to lie in [0, count).
        return 20;
    }

    @Override
    public final int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips null so a null observer never reaches the base class's unregister call.
        if (observer != null)
            super.unregisterDataSetObserver(observer);
    }

    @Override
    public final Object getItem(int position) {
        return items==null ? Integer.valueOf(0) : items.get(position);
    }

    @Override
    public final long getItemId(int position) {

        // The id is just the position, so ids are not stable once items are added or removed.
        return position;
    }

    /**
     * Replaces the reference without copying; later mutators then change the caller's list.
     */
    public final void setItems(List objects) {
        this.items = objects;
    }

    /**
     * Appends to the shared list; the caller still has to trigger a refresh.
     */
    public final void addItems(List list) {
        this.items.addAll(list);
    }
    
    public final void addItemsAtFront(List list){
        // Inserts the whole batch at index 0, keeping its own order ahead of the existing items.
        this.items.addAll(0, list);
    }

    public final void removeItem(Object obj) {
        this.items.remove(obj);
    }

    public final List<BaseListData> getItems() {
        return items;
    }

    public final List getData() {
        return items;
    }

    public final void clearItems() {
        items.clear();
    }
}
