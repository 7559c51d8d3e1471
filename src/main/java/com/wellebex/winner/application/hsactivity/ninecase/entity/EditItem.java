/*
 * Holds one editor section for a recycler list: a title, a secondary title and its NineCaseModel
 * entries, all set once in the constructor and exposed through getters and the BaseRecyclerItem
 * contract.
 */
package com.wellebex.winner.application.hsactivity.ninecase.entity;

import com.wellebex.winner.application.hsactivity.ninecase.BaseRecyclerItem;
import com.wellebex.winner.model.NineCaseModel;

import java.util.List;

/**
 * A section of the nine-case editor: its title, the text beside it and its menu items.
 */
public class EditItem implements BaseRecyclerItem {

    private final String title;
    private final String childTitle;
    private final List<NineCaseModel> menuList;

    public EditItem(String title, String childTitle, List<NineCaseModel> menuList) {
        this.title = title;
        this.childTitle = childTitle;
        this.menuList = menuList;
    }

    public String getTitle() {
        return title;
    }

    public String getChildTitle() {
        return childTitle;
    }

    public List<NineCaseModel> getMenuList() {
        return menuList;
    }

    @Override
    public int getViewType() {
        // Every EditItem reports view type 0, so sections cannot be told apart by type.
        return 0;
    }

    @Override
    public long getItemId() {
        // The id is the title's hash, so two sections with equal titles share an id, and a null
        // title throws here.
        return title.hashCode();
    }
}
