/*
 * Uses all of DefaultTheme's drawables and views, and changes only the layout to the green one.
 */
package cn.brirovia.batterysave.international.theme;

import cn.brirovia.batterysave.international.R;

/**
 * 典雅绿
 */
public class DefaultGreenTheme extends DefaultTheme
{
    @Override
    public int getLayoutId()
    {
        return R.layout.theme_defaultgreen;
    }
}
