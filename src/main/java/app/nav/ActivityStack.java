package app.nav;

import java.util.Stack;

import kr.co.pg.lib_comlib.algo.Singleton;

public class ActivityStack extends Singleton {
    private Stack<BaseActivity> activities = null;
    private Stack<String> names = null;

    public ActivityStack() {
        activities = new Stack<BaseActivity>();
        names = new Stack<String>();
    }

    public void push(BaseActivity act) {
        String name = act.getClass().getSimpleName();
        activities.push(act);
        names.push(name);
    }

    public void finishAll() {
        for (BaseActivity act : activities) {
            act.finish();
        }
    }

    /**
     * Both stacks are pushed and popped together so they stay index-aligned; popping an activity
     * that is not stacked throws ArrayIndexOutOfBoundsException.
     */
    public void pop(BaseActivity act) {
        int index = activities.lastIndexOf(act);
        names.remove(index);
        activities.remove(index);
    }
}
