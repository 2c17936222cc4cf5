package modulebase.ui.event;

import java.util.ArrayList;
import java.util.List;

/**
 * EventBus事件基类：type加接收者（类名，简单名或全名）
 * 没有接收者的事件不会被任何界面处理
 */
public class LoginEvent {
    public int type;
    private ArrayList<String> targets = new ArrayList<>();

    /**
     * 添加接收者（类名）
     */
    public void setTargets(String... names) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            targets.add(name);
        }
    }

    /**
     * 添加接收者（类）
     */
    public void setTargets(Class<?>... classes) {
        if (classes == null) {
            return;
        }
        for (Class<?> cls : classes) {
            if (cls != null) {
                targets.add(cls.getName());
            }
        }
    }

    public void setTargets(List<Class<?>> classes) {
        if (classes == null) {
            return;
        }
        setTargets(classes.toArray(new Class<?>[0]));
    }

    /**
     * @param className 接收者的类名（getClass().getName()）
     */
    public boolean isTarget(String className) {
        if (className == null) {
            return false;
        }
        for (String target : targets) {
            if (className.equals(target) || className.endsWith("." + target)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTarget(Class<?> cls) {
        return cls != null && isTarget(cls.getName());
    }

    public boolean isTarget(Object receiver) {
        return receiver != null && isTarget(receiver.getClass().getName());
    }
}
