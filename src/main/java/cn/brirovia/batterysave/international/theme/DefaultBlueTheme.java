/*
 * Uses all of DefaultTheme's drawables and views, and changes only the layout to the blue one.
 */
package cn.brirovia.batterysave.international.theme;

import cn.brirovia.batterysave.international.R;

/**
 * 典雅蓝
 */
public class DefaultBlueTheme extends DefaultTheme
{
    @Override
    public int getLayoutId()
    {
        return R.layout.theme_defaultblue;
    }
}
