/*
 * Shows a horizontal bar of four IconLabelView buttons that reports taps to one listener and keeps
 * at most one button marked selected. The constructor adds the buttons, gives each an id equal to
 * its child index, and registers the bar itself as their click handler. On a tap, onClick passes
 * the tapped view and its id to the listener first, and only then moves the selection. setSelected
 * moves or clears the mark from code without notifying the listener.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CommonUIBottomBar extends LinearLayout implements android.view.View.OnClickListener
{
        
        /**
         * Optional. While it is null, taps still move the selection but nobody is told.
         */
        private OnBottomClickedListener bottomClickedListener;

        public CommonUIBottomBar (Context context, AttributeSet attrs)
        {
                super(context, attrs);

                // The buttons are created in code, so the bar needs no child layout of its own.
                addButtons();
        }

        // Each button's id is also its child index.
        private void addButtons()
        {
                IconLabelView bottomBarButton = new IconLabelView(getContext());
                bottomBarButton.setId(0);
                bottomBarButton.setOnClickListener(this);
                this.addView(bottomBarButton, 0);
                
                IconLabelView bottomBarButton2 = new IconLabelView(getContext());
                bottomBarButton2.setId(1);
                bottomBarButton2.setOnClickListener(this);
                this.addView(bottomBarButton2, 1);

                IconLabelView bottomBarButton3 = new IconLabelView(getContext());
                bottomBarButton3.setId(2);
                bottomBarButton3.setOnClickListener(this);
                this.addView(bottomBarButton3, 2);
                
                IconLabelView bottomBarButton4 = new IconLabelView(getContext());
                bottomBarButton4.setId(3);
                bottomBarButton4.setOnClickListener(this);
                this.addView(bottomBarButton4, 3);
        }

        /**
         * Clears every child, then selects the child at index id. A negative id leaves all
         * four unselected. Any other id must be below the child count (4).
         */
        private void updateSelection (int id)
        {
                
                int childCount = this.getChildCount();
                for(int i=0; i<childCount; i++)
                {
                        View child = getChildAt(i);
                        child.setSelected(false);
                }
                // Example: updateSelection(2) clears indexes 0 to 3, then selects index 2.
                // updateSelection(-1) stops after the clearing loop.
                if (id >= 0)
                {
                        getChildAt(id).setSelected(true);
                }
        }

        private void notifyItemClick (View view, int id)
        {
                if (bottomClickedListener != null)
                {
                        bottomClickedListener.onItemClick(view, id);
                }
        }

        @Override
        public void onClick (View view)
        {
                // The listener runs before the selection changes, so it still sees the previously
                // selected button as selected.
                notifyItemClick(view, view.getId());
                updateSelection(view.getId());
        }

        public void setOnBottomClickedListener (OnBottomClickedListener listener)
        {
                bottomClickedListener = listener;
        }

        /**
         * This int overload sits beside View.setSelected(boolean). It goes straight to
         * updateSelection, so no listener call happens; pass -1 to clear the bar.
         */
        public void setSelected (int id)
        {
                updateSelection(id);
        }

        /**
         * id is the tapped button's child index, 0 to 3, the same value used for selection.
         */
        public interface OnBottomClickedListener
        {
                void onItemClick (View view, int id);
        }
        
}
