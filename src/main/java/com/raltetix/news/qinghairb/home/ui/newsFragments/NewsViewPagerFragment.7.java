package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.baoliao.view.ColumnListView;
import com.raltetix.news.qinghairb.baoliao.view.ColumnView;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.classTag.bean.ClassTagBean;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.HomeActivityNew;
import com.raltetix.news.qinghairb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.ColumnGridAdapter;
import com.raltetix.news.qinghairb.newsdetail.view.AudioView;
import com.raltetix.news.qinghairb.classtag.ClassTagManager;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.widget.TwoLineColumnRecyclerView;
import com.founder.common.theme.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Fragment that owns the home column list and fills the column editor panels of HomeActivityNew.
 * Every panel write is done through that activity, so most steps do nothing when hosted elsewhere.
 */
public class NewsViewPagerFragment extends BaseFragment implements ColumnListView, ViewPager.i, AboveColumnAdapter.PageCallback, ColumnView, AudioView {
    private ArrayList<ColumnsResponse.ChannelBean> channelBeans;
    public ArrayList<NewColumn> columnList = new ArrayList<>();
    private ArrayList<NewColumn> secondaryColumnList = new ArrayList<>();
    private HashMap<Integer, ArrayList<NewColumn>> columnsByChannel;
    public boolean columnChanged = false;
    private String showIconFlag;
    public int attId = 0;
    private String titleText = "";
    private String extraText = "";
    private int currentPosition = 0;

    /**
     * 更新 栏目 视图
     */
    public void updateColumnViews() {
        // Returns before any adapter is built when no column is current or the list is empty,
        // since the selection step further down indexes columnList.
        if (currentColumn2 == null || columnList.size() == 0) {
            return;
        }
        // Read before the adapters are rebuilt; it is later used as an index into columnList and
        // must be below columnList.size().
        currentColumnPosition = getCurrentPosition();
        if (activity instanceof HomeActivityNew) {
            ((HomeActivityNew) activity).aboveAdapter = new AboveColumnAdapter(
                    context, this, attId, this, theme.isDarkMode, defaultColumnIndex);

            // Type 1 sets the "my columns" channel and type 0 the "more columns" channel. If
            // several beans share a type, the last one wins for both the title and the id.
            if (channelBeans != null && channelBeans.size() > 0) {
                for (ColumnsResponse.ChannelBean bean : channelBeans) {
                    int type = bean.type; //1-我的栏目 0-更多栏目
                    if (activity instanceof HomeActivityNew) {
                        if (type == 1) {
                            ((HomeActivityNew) activity).my_category_text.setText(bean.name);
                            defaultColumnIndex = bean.id;
                        } else if (type == 0) {
                            ((HomeActivityNew) activity).more_category_text.setText(bean.name);
                            moreCategoryId = bean.id;
                        }
                    }

                }
            }

            // 自定义栏目
            if (columnsByChannel != null && columnsByChannel.size() > 0 && channelBeans != null && channelBeans.size() > 2) {

                // Channel positions 2, 3 and 4 map to custom panels 1, 2 and 3. A panel is shown
                // only when its channel has an entry in columnsByChannel; otherwise it is hidden.
                if (channelBeans.size() >= 3) {

                    ColumnsResponse.ChannelBean bean = channelBeans.get(2);

                    // Columns are looked up by the channel id, not by list position, so a channel
                    // with no mapped columns hides its panel.
                    ArrayList<NewColumn> channelColumns = columnsByChannel.get(bean.id);
                    if (channelColumns != null) {
                        if (activity instanceof HomeActivityNew) {
                            ((HomeActivityNew) activity).custom_layout1.setVisibility(View.VISIBLE);
                            ((HomeActivityNew) activity).custom_channel_text1.setText(bean.name);
                            ((HomeActivityNew) activity).customColumnAdapter1 = new ColumnGridAdapter(context, theme.isDarkMode, ((HomeActivityNew) activity).moreNodata1, bean.id);
                            setupColumnGrid(((HomeActivityNew) activity).custom_gridview1, ((HomeActivityNew) activity).customColumnAdapter1, channelColumns, ((HomeActivityNew) activity).moreNodata1);
                            ((HomeActivityNew) activity).aboveAdapter.bindFirstCustomGrid(bean.id, channelColumns, ((HomeActivityNew) activity).custom_gridview1, ((HomeActivityNew) activity).customColumnAdapter1);
                        }
                    } else {
                        if (activity instanceof HomeActivityNew) {
                            ((HomeActivityNew) activity).custom_layout1.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout1.setVisibility(View.GONE);
                    }
                }
                if (channelBeans.size() >= 4) {
                    ColumnsResponse.ChannelBean bean = channelBeans.get(3);
                    ArrayList<NewColumn> channelColumns = columnsByChannel.get(bean.id);
                    if (channelColumns != null) {
                        if (activity instanceof HomeActivityNew) {
                            ((HomeActivityNew) activity).custom_layout2.setVisibility(View.VISIBLE);
                            ((HomeActivityNew) activity).custom_channel_text2.setText(bean.name);
                            ((HomeActivityNew) activity).customColumnAdapter2 = new ColumnGridAdapter(context, theme.isDarkMode, ((HomeActivityNew) activity).moreNodata2, bean.id);
                            setupColumnGrid(((HomeActivityNew) activity).custom_gridview2, ((HomeActivityNew) activity).customColumnAdapter2, channelColumns, ((HomeActivityNew) activity).moreNodata2);
                            ((HomeActivityNew) activity).aboveAdapter.bindSecondCustomGrid(bean.id, channelColumns, ((HomeActivityNew) activity).custom_gridview2, ((HomeActivityNew) activity).customColumnAdapter2);

                        }
                    } else {
                        if (activity instanceof HomeActivityNew) {
                            ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                    }
                }

                if (channelBeans.size() >= 5) {
                    ColumnsResponse.ChannelBean bean = channelBeans.get(4);
                    ArrayList<NewColumn> channelColumns = columnsByChannel.get(bean.id);
                    if (channelColumns != null) {
                        if (activity instanceof HomeActivityNew) {
                            ((HomeActivityNew) activity).custom_layout3.setVisibility(View.VISIBLE);
                            ((HomeActivityNew) activity).custom_channel_text3.setText(bean.name);
                            ((HomeActivityNew) activity).customColumnAdapter3 = new ColumnGridAdapter(context, theme.isDarkMode, ((HomeActivityNew) activity).moreNodata3, bean.id);
                            setupColumnGrid(((HomeActivityNew) activity).custom_gridview3, ((HomeActivityNew) activity).customColumnAdapter3, channelColumns, ((HomeActivityNew) activity).moreNodata3);
                            ((HomeActivityNew) activity).aboveAdapter.bindThirdCustomGrid(bean.id, channelColumns, ((HomeActivityNew) activity).custom_gridview3, ((HomeActivityNew) activity).customColumnAdapter3);
                        }
                    } else {
                        if (activity instanceof HomeActivityNew) {
                            ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                    }
                }

                // With exactly three channels only panel 1 can be visible; with four, panel 3
                // stays hidden.
                if (channelBeans.size() == 3) {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                        ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                    }
                }
                if (channelBeans.size() == 4) {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no grouped columns, or fewer than three channels, all three custom panels
                // are hidden.
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout1.setVisibility(View.GONE);
                    ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                    ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                }
            }

            // 关注栏目
            ArrayList<NewColumn.myTagsBean> myTags = ClassTagManager.getInstance().getMyTags();
            // With no followed column, the follow panel is hidden and tags are not fetched.
            if (ClassTagManager.getInstance().myColumn != null) {
                if (myTags != null && myTags.size() > 0) { //对数据进行展示
                    // Cached tags are shown at once; otherwise they are fetched, and the panel is
                    // hidden when the fetch returns none.
                    showFollowColumns(myTags);
                } else {
                    //获取数据
                    ClassTagManager.getInstance().refreshMyTags(new ResultCallback<ArrayList<ClassTagBean>>() {
                        @Override
                        public void onSuccess(ArrayList<ClassTagBean> tags) {
                            // This callback may run after the fragment has moved on; it casts
                            // activity without the instanceof check used elsewhere.
                            if (tags != null && tags.size() > 0) {
                                ArrayList<NewColumn.myTagsBean> myTags = new ArrayList<>();
                                for (int i = 0; i < tags.size(); i++) {
                                    // Each fetched tag is converted to the myTagsBean form used by
                                    // showFollowColumns.
                                    NewColumn.myTagsBean m = ClassTagManager.toMyTagsBean(tags.get(i));
                                    myTags.add(m);
                                }
                                showFollowColumns(myTags);
                            } else {
                                //没有关注的栏目时隐藏关注布局
                                ((HomeActivityNew) activity).custom_follow_column_layout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(ArrayList<ClassTagBean> tags) {

                        }

                        @Override
                        public void onStart() {

                        }
                    });
                }
            } else {
                ((HomeActivityNew) activity).custom_follow_column_layout.setVisibility(View.GONE);
            }

            ((HomeActivityNew) activity).aboveAdapter = new AboveColumnAdapter(
                    context, this, attId, this, theme.isDarkMode, defaultColumnIndex);
            ((HomeActivityNew) activity).underColumnAdapter = new ColumnGridAdapter(context, theme.isDarkMode, ((HomeActivityNew) activity).moreNodata, moreCategoryId);
            ((HomeActivityNew) activity).aboveAdapter.setColumnData(columnList, secondaryColumnList, currentColumn2);
            ((HomeActivityNew) activity).customGridviewAbove.bindAdapters(((HomeActivityNew) activity).aboveAdapter, ((HomeActivityNew) activity).underColumnAdapter, columnList);
            ((HomeActivityNew) activity).aboveAdapter.setUnderAdapter(((HomeActivityNew) activity).underColumnAdapter);
            ((HomeActivityNew) activity).aboveAdapter.setUnderGrid(((HomeActivityNew) activity).customGridviewUnder);
            ((HomeActivityNew) activity).customGridviewAbove.setAdapter(((HomeActivityNew) activity).aboveAdapter);

            //保持选中状态
            NewColumn currentColumn = columnList.get(currentColumnPosition);
            ((HomeActivityNew) activity).aboveAdapter.setSelectedColumn(currentColumnPosition, currentColumn.columnID, currentColumn.labelID > 0);
            //设置drag的时候不能长按
            ((HomeActivityNew) activity).customGridviewAbove.setIsLongClick(false);
            //添加拖拽的监听
            ((HomeActivityNew) activity).customGridviewAbove.setOnChangeListener(new DragGridView.OnChangeListener() {
                @Override
                public void onChange(int from, int to) {
                    Logger.i("column", "onChange" + "   form:" + from + "---- to:" + to);

                    columnChanged = true;
                    // columnChanged is set even for a rejected drag, so an order save can still be
                    // triggered by a negative from.
                    if (from < 0) return;
                    ArrayList<NewColumn> mList = ((HomeActivityNew) activity).aboveAdapter.columns;

                    // Kept before the list is reshuffled; it is written back at to at the end,
                    // whatever the shifting below did.
                    NewColumn newColumn = mList.get(from);

                    if (from < to) {
                        // Neighbours are simply exchanged, so the fixed flag is not checked for a
                        // one-step move.
                        if (from + 1 == to) {//如果挨着，那就左右交换
                            Collections.swap(mList, from, to);
                        } else {
                            //跨列进行拖动， to前面有N个不能动的
                            int behindPoint = to - from - 1;
                            int nofixTotal = 0;
                            // Counts fixed items (fixedPosition 1) strictly between from and to.
                            // For example, from=1 and to=4 checks indices 3 and 2, with
                            // behindPoint=2.
                            for (int x = to - 1; x > from; x--) {
                                if (1 == mList.get(x).fixedPosition) {
                                    nofixTotal++;
                                }
                            }

                            // When every skipped item is fixed, only the two ends trade places and
                            // the fixed ones stay put.
                            if (nofixTotal == behindPoint) {
                                //后面所有的都是不能动的，那咋直接换就行了。
                                Collections.swap(mList, from, to);
                            } else if (nofixTotal == 0) {
                                //后面全是能动的, from删除，to+1 添加
                                mList.add(to + 1, mList.get(from));
                                // Inserting at to+1 first leaves from unshifted, since from is
                                // lower; after the removal the item sits at to. For example,
                                // from=1 and to=4 inserts at 5, removes 1, and the item ends at 4.
                                mList.remove(from);
                            } else {
                                //有能动，也有不能动的, from删除，to+1 添加

                                mList.add(to + 1, mList.get(from));
                                mList.remove(from);
                                //找到第一个空的那个位置，把后面一个放在他的前面
                                int tempTotal = to;
                                int noneindex = -1;
                                // One pass per fixed item moves the nearest movable item at or
                                // above it down in front of it. This pulls fixed items back to
                                // their former slots after the whole block shifted left by one.
                                for (int i = 0; i < nofixTotal; i++) {
                                    for (int x = tempTotal; x >= from; x--) {
                                        if (mList.get(x).fixedPosition == 0) {
                                            noneindex = x;
                                        } else if (noneindex != -1) {
                                            mList.add(x, mList.get(noneindex));
                                            mList.remove(noneindex + 1);
                                            tempTotal = x;
                                            noneindex = x;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (from > to) {
                        if (from - 1 == to) {//如果挨着，那就左右交换
                            Collections.swap(mList, from, to);
                        } else {
                            //跨列进行拖动， to后面有N个不能动的
                            int behindPoint = from - to - 1;
                            int nofixTotal = 0;
                            // Mirror of the rightward count: it checks the indices to+1 through
                            // from-1.
                            for (int x = 1; x < behindPoint + 1; x++) {
                                if (1 == mList.get(to + x).fixedPosition) {
                                    nofixTotal++;
                                }
                            }

                            if (nofixTotal == behindPoint) {
                                //后面所有的都是不能动的，那咋直接换就行了。
                                Collections.swap(mList, from, to);
                            } else if (nofixTotal == 0) {
                                //后面全是能动的, from删除，to 添加
                                mList.add(to, mList.get(from));
                                // Inserting at the lower index to pushes the original item to
                                // from+1, which is why that index is removed.
                                mList.remove(from + 1);
                            } else {
                                //有能动，也有不能动的, from删除，to 添加

                                mList.add(to, mList.get(from));
                                mList.remove(from + 1);
                                //找到第一个空的那个位置，把后面一个放在他的前面
                                int tempFrom = from;
                                int moveFrom = -1;
                                // Each pass finds a fixed item scanning down from tempFrom, then
                                // moves the next movable item below it up into its slot. This
                                // undoes the one-step right shift for fixed items.
                                for (int i = 0; i < nofixTotal; i++) {
                                    for (int x = tempFrom; x > to; x--) {
                                        NewColumn column = mList.get(x);
                                        if (column.fixedPosition == 0) {
                                            if (moveFrom >= 0) {
                                                mList.remove(column);
                                                mList.add(moveFrom, column);
                                                tempFrom = x - 1;
                                                moveFrom = -1;
                                                break;
                                            }
                                        } else if (moveFrom == -1) {
                                            moveFrom = x;
                                        }

                                    }
                                }
                                Logger.i("column", mList.toString());

                            }
                        }
                    }

                    // Pins the dragged column at to, overriding wherever the fix-up passes left
                    // it.
                    mList.set(to, newColumn);
                    ((HomeActivityNew) activity).aboveAdapter.refreshData(mList, true);
                    ((HomeActivityNew) activity).aboveAdapter.setCurrentIndex(to);

                    //更新顶部样式外部数据集
                    ArrayList<NewColumn> tempColumn = (ArrayList<NewColumn>) ClassTagManager.deepCopy(mList);
                    // The stored order expands an unfolded follow column into one column per tag.
                    // For example, three tags dropped at to=2 occupy indices 2, 3 and 4.
                    if ("关注".equals(newColumn.columnStyle) && newColumn.getMyTags().size() > 0 && newColumn.isColumnUnfoldStyle()) {
                        tempColumn.remove(to);
                        for (int i = 0; i < newColumn.getMyTags().size(); i++) {
                            NewColumn column = ClassTagManager.toNewColumn((NewColumn.myTagsBean) newColumn.getMyTags().get(i), defaultColumnIndex);
                            tempColumn.add(to + i, column);
                        }
                    }

                    //保存拖动后的栏目顺序
                    if (!"新闻icon".equals(currentColumn2.columnStyle)) {
                        // For the "新闻icon" style, columnList is not replaced, but it is still
                        // saved below.
                        columnList = TwoLineColumnRecyclerView.ensureCustomColumn(tempColumn);
                    }
                    columnCache.saveColumns(getMyColumnsCacheKey(), columnList);
                    //更新当前选中的位置
                    if (((HomeActivityNew) activity).aboveAdapter.pageCallback != null) {
                        // Finds the selected column by id in the saved, expanded list; it stops at
                        // the first match.
                        for (int i = 0; i < columnList.size(); i++)
                            if (columnList.get(i).columnID == AboveColumnAdapter.currentColumnId) {
                                if ("关注".equals(newColumn.columnStyle) && newColumn.getMyTags().size() > 0 && newColumn.isColumnUnfoldStyle()) {
                                    if (((HomeActivityNew) activity).aboveAdapter.foldEnabled) {
                                        if (from > to) { //向左拖动的时候，点i位置向右移动需要+tags.size
                                            currentPosition = i;
                                        } else {
                                            // Moving the follow column right shifts the selection
                                            // by the number of tags minus one, because the
                                            // expansion adds size-1 entries. For example, three
                                            // tags at i=5 give 7.
                                            currentPosition = i + newColumn.getMyTags().size() - 1;
                                        }
                                    } else {
                                        if (from > to) { //向左拖动的时候，点i位置向右移动需要+tags.size
                                            currentPosition = i;
                                        } else {
                                            // A drop that stays before the selected index does not
                                            // move the selection.
                                            if (to < AboveColumnAdapter.currentIndex) {
                                                Logger.i(logTag, "挪动的是当前选中栏目前面的栏目，不用改当前下标");
                                            } else {
                                                currentPosition = i + newColumn.getMyTags().size() - 1;
                                            }
                                        }
                                    }
                                    // Converts the expanded index back to the adapter's folded
                                    // index. For example, i=7 with three tags gives 5.
                                    AboveColumnAdapter.currentIndex = i - newColumn.getMyTags().size() + 1;
                                } else {
                                    // Offsets by the followed column's tag count, assuming the
                                    // expanded follow entries sit before the selection. The fold
                                    // and fixedCount checks that follow can override it.
                                    currentPosition = i + ClassTagManager.getInstance().myColumn.getMyTags().size() - 1;
                                    if (((HomeActivityNew) activity).aboveAdapter.foldEnabled) {
                                        if (from > to) { //向左拖动的时候，点i位置向右移动需要+tags.size
                                            currentPosition = i;
                                        } else {
                                            currentPosition = i + ClassTagManager.getInstance().myColumn.getMyTags().size() - 1;
                                        }
                                    }
                                    // Positions inside the fixed leading block are not shifted by
                                    // the follow expansion.
                                    if (i < ((HomeActivityNew) activity).aboveAdapter.fixedCount) {
                                        currentPosition = i;
                                    }
                                    AboveColumnAdapter.currentIndex = i;
                                }

                                return;
                            }
                    } else {
                        for (int i = 0; i < columnList.size(); i++)
                            if (columnList.get(i).columnID == AboveColumnAdapter.currentColumnId) {
                                currentPosition = i;
                                return;
                            }
                    }
                }

                @Override
                public void onLongClick(boolean isLongClick) {
                    Logger.d(logTag, logTag + "-column-onLongClick-" + isLongClick);
                    if (isLongClick) {
                        ((HomeActivityNew) activity).tvColumnComplete.setTextColor(selectedTextColor);
                        ((HomeActivityNew) activity).tvColumnComplete.setText("完成");
                        ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(true);
                    }
                }
            });
            setupColumnGrid(((HomeActivityNew) activity).customGridviewUnder, ((HomeActivityNew) activity).underColumnAdapter, secondaryColumnList, ((HomeActivityNew) activity).moreNodata);

            //编辑的事件
            ((HomeActivityNew) activity).tvColumnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // editMode is static, so it is shared across instances. This branch leaves
                    // setting it to the grid; the other branch clears it.
                    if (!AboveColumnAdapter.editMode) {
                        //第一次点击进入编辑状态
                        ((HomeActivityNew) activity).customGridviewAbove.setEditState(2);
                        ((HomeActivityNew) activity).aboveAdapter.notifyDataSetChanged();
                        ((HomeActivityNew) activity).underColumnAdapter.notifyDataSetChanged();
                        ((HomeActivityNew) activity).tvColumnComplete.setTextColor(selectedTextColor);
                        ((HomeActivityNew) activity).tvColumnComplete.setText("完成");
                        ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(true);
                    } else {
                        //第二次点击完成栏目的位置移动
                        ((HomeActivityNew) activity).customGridviewAbove.isLongClick = false;
                        // Leaving edit mode also turns off long-click dragging and the pattern
                        // touch listener, so further drags need edit mode again.
                        AboveColumnAdapter.editMode = false;
                        ((HomeActivityNew) activity).aboveAdapter.notifyDataSetChanged();
                        ((HomeActivityNew) activity).underColumnAdapter.notifyDataSetChanged();
                        ((HomeActivityNew) activity).tvColumnComplete.setText("编辑");
                        ((HomeActivityNew) activity).tvColumnComplete.setTextColor(context.getResources().getColor(R.color.gray_999_light));
                        ((HomeActivityNew) activity).customGridviewAbove.setIsLongClick(false);
                        ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(false);
                    }
                }
            });
        }
    }

    /**
     * 用最新的关注标签替换关注栏目，并更新栏目数据
     */
    public void setColumnsWithFollowTags(ArrayList<NewColumn> columns) {
        try {
            // With no page callback the list is taken as given, without follow-tag expansion or
            // caching.
            if (((HomeActivityNew) activity).aboveAdapter.pageCallback != null) {
                // Works on a deep copy so the caller's list is not changed by the replacement.
                ArrayList<NewColumn> tempColumn = (ArrayList<NewColumn>) ClassTagManager.deepCopy(columns);
                int followIndex = -1;
                //获取出关注栏目在当前页面的位置
                for (int i = 0; i < tempColumn.size(); i++) {
                    // Only the first unfolded follow column with tags is replaced.
                    if ("关注".equals(tempColumn.get(i).columnStyle) && tempColumn.get(i).getMyTags().size() > 0 && tempColumn.get(i).isColumnUnfoldStyle()) {
                        followIndex = i;
                        break;
                    }
                }
                if (followIndex != -1) {
                    tempColumn.remove(followIndex);
                    //根据最新的关注标签数据替换
                    ArrayList<NewColumn.myTagsBean> tagsBean = ClassTagManager.getInstance().getMyTags();
                    for (int i = 0; i < tagsBean.size(); i++) {
                        NewColumn column = ClassTagManager.toNewColumn(tagsBean.get(i), ClassTagManager.getInstance().myColumn.defaultShow);
                        // Each add goes at followIndex, so later tags end up ahead of earlier
                        // ones.
                        tempColumn.add(followIndex, column);
                    }
                }
                // For the "新闻icon" style, the previous columnList is kept but still saved.
                if (!"新闻icon".equals(currentColumn2.columnStyle)) {
                    columnList = TwoLineColumnRecyclerView.ensureCustomColumn(tempColumn);
                }
                columnCache.saveColumns(getMyColumnsCacheKey(), columnList);
                return;
            }
            columnList = columns;
        } catch (Exception e) {
            // Any failure, including a host that is not HomeActivityNew, is only logged, and
            // columnList keeps its prior value.
            e.printStackTrace();
        }
    }

    private NewColumn currentColumn2;
    int currentColumnPosition;

    /**
     * Set from the type-0 channel bean in updateColumnViews.
     */
    public int moreCategoryId; // 更多栏目id
    /**
     * Set from the type-1 channel bean; it is also passed to AboveColumnAdapter and toNewColumn.
     */
    public int defaultColumnIndex; // 我的栏目id
}
