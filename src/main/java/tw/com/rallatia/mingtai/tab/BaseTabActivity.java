package tw.com.rallatia.mingtai.tab;

/**
 * Base of a first page inside a tab. Pages started from it are pushed into the same tab.
 */
public class BaseTabActivity extends RootChildActivity {
}
