package modulebase.ui.event;

public class HomeEvent extends LoginEvent {
    public int action;
}
