/*
 * Inflates the common_ui_title layout into itself and exposes a title text, a status text, a left
 * and a right image button, and a progress indicator. setType takes a bit mask that may combine
 * one left flag with one right flag. setButtonType records each side's type and background, and
 * updateButtonVisibility then decides whether a side set to "none" becomes GONE or only INVISIBLE.
 * A click on either button reaches the listener as that side's current type value, not as a view
 * id. setTitle also wipes the status text.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ubivelox.hkmc.tm2.ics.R;

public class CommonUITitleBar extends LinearLayout implements android.view.View.OnClickListener
{
        private WRTextView titleView;
        private WRTextView statusView;

        private ImageButton leftButton;
        private ImageButton rightButton;

        // Left types: 0x200 back, 0x400, 0x100 none. Right types: 0x2 home, 0x8, 0x1 none.
        private int leftButtonType = 0x200;
        /**
         * These defaults hold until setType runs. The constructor never calls
         * updateButtonVisibility, so the inflated layout's own visibility stays in effect until
         * then.
         */
        private int rightButtonType = 0x2;

        private OnTitleBarButtonClickListener titleBarListener;

        /**
         * Its visibility is driven only through setProgressbarVisible.
         */
        private ProgressBar progressBar = null;

        public CommonUITitleBar (Context context, AttributeSet attrs)
        {
                super(context, attrs);

                initViews();
        }

        private void notifyButtonClick (int type)
        {
                if (titleBarListener != null)
                {
                        titleBarListener.onTitleBarButtonClick(type);
                }
        }

        private void initViews()
        {

                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null root drops the root element's XML layout size, so the next
                // line sets MATCH_PARENT for both dimensions before the view is added.
                View view = inflater.inflate(R.layout.common_ui_title, null);
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                addView(view);

                titleView = (WRTextView) view.findViewById(R.id.common_ui_title_textview);

                // TextView marquee scrolling runs only while the view is selected or focused, so
                // marking the title selected lets a marquee title move without taking focus.
                titleView.setSelected(true);

                statusView = (WRTextView) view.findViewById(R.id.common_ui_status_textview);

                leftButton = (ImageButton) view.findViewById(R.id.common_ui_title_left_btn);
                leftButton.setOnClickListener(this);
                rightButton = (ImageButton) view.findViewById(R.id.common_ui_title_right_btn);
                rightButton.setOnClickListener(this);

                progressBar = (ProgressBar) view.findViewById(R.id.common_ui_title_right_progress);

        }

        private void updateButtonVisibility()
        {
                // Only the "none" types look at the other side. If both sides are none (0x100 and
                // 0x1), both buttons become GONE and give up their space. If only one side is
                // none, that button becomes INVISIBLE and keeps its space. A type not listed in a
                // switch leaves that button's visibility unchanged.
                switch (leftButtonType)
                {
                        case 0x100:
                                if ((rightButtonType == 0x1))
                                {
                                        leftButton.setVisibility(View.GONE);
                                }
                                else
                                {
                                        leftButton.setVisibility(View.INVISIBLE);
                                }
                                break;
                        case 0x200:
                                leftButton.setVisibility(View.VISIBLE);
                                break;
                        case 0x400:
                                leftButton.setVisibility(View.VISIBLE);
                                break;
                }

                // This mirrors the left switch above. Example: type 0x102 leaves the left button
                // INVISIBLE and the right button VISIBLE, while 0x101 makes both GONE.
                switch (rightButtonType)
                {
                        case 0x1:
                                if (leftButtonType == 0x100)
                                {
                                        rightButton.setVisibility(View.GONE);
                                }
                                else
                                {
                                        rightButton.setVisibility(View.INVISIBLE);
                                }
                                break;
                        case 0x2:
                                rightButton.setVisibility(View.VISIBLE);
                                break;
                        case 0x8:
                                rightButton.setVisibility(View.VISIBLE);
                                break;
                }
        }

        /**
         * Visibility is applied only after both sides are recorded, because the none cases for
         * each side depend on the other side's final type.
         */
        public void setType (int type)
        {

                setButtonType(type);
                updateButtonVisibility();
        }

        /**
         * Each side may receive at most one flag. The 0x200 and 0x2 checks run first, so combining
         * either with the other flags of its side throws. Example: 0x300 throws at the 0x100
         * check, but only after the left type and background have already been set to back. A mask
         * with no flag for one side keeps that side's earlier type. Example: 0x202 gives back on
         * the left and home on the right.
         */
        private void setButtonType (int type)
        {
                int cntLeftBtnType = 0;
                int cntRightBtnType = 0;
                int buttonType;
                if ((type & 0x200) == 0x200)
                {
                        buttonType = 0x200;
                        leftButtonType = buttonType;
                        leftButton.setVisibility(View.VISIBLE);
                        leftButton.setBackgroundResource(R.drawable.title_back_selector);
                        cntLeftBtnType++;
                }
                if ((type & 0x400) == 0x400)
                {
                        if (cntLeftBtnType < 1)
                        {
                                // Unlike 0x200, this case sets no background here, so the button
                                // keeps whatever image it already had; updateButtonVisibility
                                // makes it visible.
                                buttonType = 0x400;
                                leftButtonType = buttonType;
                                cntLeftBtnType++;
                        }
                        else
                        {
                                throw new RuntimeException("only one left button type");
                        }
                }
                if ((type & 0x100) == 0x100)
                {
                        buttonType = 0x100;
                        if (cntLeftBtnType < 1)
                        {
                                leftButtonType = buttonType;
                                // This visibility is provisional: updateButtonVisibility, which
                                // runs next in setType, may change it to INVISIBLE.
                                leftButton.setVisibility(View.GONE);
                                cntLeftBtnType++;
                        }
                        else
                        {
                                throw new RuntimeException("only one left button type");
                        }
                }
                if ((type & 0x2) == 0x2)
                {
                        buttonType = 0x2;
                        rightButtonType = buttonType;
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setBackgroundResource(R.drawable.title_home_selector);
                        cntRightBtnType++;
                }
                if ((type & 0x8) == 0x8)
                {
                        if (cntRightBtnType < 1)
                        {
                                buttonType = 0x8;
                                rightButtonType = buttonType;
                                cntRightBtnType++;
                        }
                        else
                        {
                                throw new RuntimeException("only one right button type");
                        }
                }
                if ((type & 0x1) == 0x1)
                {
                        buttonType = 0x1;
                        if (cntRightBtnType < 1)
                        {
                                rightButtonType = buttonType;
                                rightButton.setVisibility(View.GONE);
                                cntRightBtnType++;
                        }
                        else
                        {
                                throw new RuntimeException("only one right button type");
                        }
                }
        }

        /**
         * A new title always wipes the status line, so set the status after the title.
         */
        public void setTitle (String titleStr)
        {
                titleView.setText(titleStr);
                clearStatus();
        }

        public void stopTitleScroll ()
        {
                titleView.stopScroll();
        }

        public void clearStatus ()
        {
                // The null check lets a layout without the status view still clear safely.
                if (statusView != null) statusView.setText("");
        }

        @Override
        public String toString ()
        {
                return (String) titleView.getText();
        }

        @Override
        public void onClick (View v)
        {
                // The listener receives the side's current type (for example 0x200 or 0x2), so it
                // branches on the button's role rather than on which view was touched.
                switch (v.getId())
                {
                        case R.id.common_ui_title_left_btn:
                                notifyButtonClick(leftButtonType);
                                break;
                        case R.id.common_ui_title_right_btn:
                                notifyButtonClick(rightButtonType);
                                break;
                }
        }

        public interface OnTitleBarButtonClickListener
        {
                void onTitleBarButtonClick (int buttonType);
        }

        public void setOnTitleBarButtonClickListener (OnTitleBarButtonClickListener listener)
        {
                titleBarListener = listener;
        }

        /**
         * v is a View visibility constant: VISIBLE, INVISIBLE or GONE.
         */
        public void setProgressbarVisible (int v)
        {
                progressBar.setVisibility(v);
        }
}
