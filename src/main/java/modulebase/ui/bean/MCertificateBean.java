package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 证件类型
 */
public class MCertificateBean implements Serializable {
    public String cardType;
    public String cardName;
}
