package tw.com.rallatia.mingtai.wsdl.obj;

import com.neurospeech.wsclient.WSHelper;
import com.neurospeech.wsclient.WSObject;

import org.w3c.dom.Element;

import tw.com.rallatia.mingtai.util.SecureStore;

/**
 * Request body of MT100. AccId and Password are held encrypted, so their getters return the
 * encrypted text. LoginType stays plain.
 */
public class MT100RqBody extends WSObject{

    private String _AccId;

    private String _LoginType;

    private String _Password;


    public static MT100RqBody loadFrom(Element element) {
        if(WSHelper.isNull(element)) return null;
        MT100RqBody instance = new MT100RqBody();
        instance.load(element);
        return instance;
    }

    /**
     *    serializes the fields as child elements of the given parent
     */
    @Override
    public void fillXML(WSHelper helper, Element parent) {
        // LoginType is written first, then AccId and Password. An unset field comes out as the
        // text "null".
        helper.addChild(parent, "ns4:LoginType", String.valueOf(this._LoginType), false);
        helper.addChild(parent, "ns4:AccId", String.valueOf(this._AccId), false);
        helper.addChild(parent, "ns4:Password", String.valueOf(this._Password), false);
    }


    public String getAccId() {
        return this._AccId;
    }
    public String getLoginType() {
        return this._LoginType;
    }
    public String getPassword() {
        return this._Password;
    }

    /**
     * loads values from an existing element
     */
    protected void load(Element element) {
        setLoginType(WSHelper.getString(element, "LoginType", false));
        // AccId and Password are read in the encrypted form that fillXML writes and are stored as
        // read.
        this._AccId = WSHelper.getString(element, "AccId", false);
        this._Password = WSHelper.getString(element, "Password", false);

    }

    // account id and password are stored encrypted
    public void setAccId(String value) {
        this._AccId = SecureStore.encrypt(value);
    }
    public void setLoginType(String value) {
        this._LoginType = value;
    }
    public void setPassword(String value) {
        this._Password = SecureStore.encrypt(value);
    }

    /**
     * wraps this object inside its own element
     */
    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        // The parent argument is not used here. The caller attaches the returned element.
        Element element = helper.createElement("ns4:MT100RqBody");
        fillXML(helper, element);
        return element;
    }
}
