/*
 * Builds a page of Android views from markup text and from direct calls, staging each view in the
 * views list and moving that list into the container LinearLayout only when flush() runs.
 * addContent splits markup into lines and hands each one to a heading, divider, bullet, image,
 * link, plugin, inline or HTML handler, gathering plain lines into text blocks. Most handlers
 * create a styled TextView or cell, append it to views and set hasContent. flush() adds the queued
 * views only when hasContent is true, then clears empty, which the divider methods check so that
 * no divider opens a page. reset() must run before any add call, because it is the only place the
 * views list is created.
 */
package au.com.welvavan.evie.Core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.welvavan.evie.Core.host.PageHost;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.ApiConfig;
import au.com.welvavan.evie.Models.CarouselItem;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.Logger;
import au.com.welvavan.evie.Models.bookmarks.BookmarkViewFactory;
import au.com.welvavan.evie.Models.conditions.ConditionEvaluator;
import au.com.welvavan.evie.Models.conditions.ConditionResult;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.content.SessionCellStateFactory;
import au.com.welvavan.evie.Views.CarouselAdapter;
import au.com.welvavan.evie.Views.ListBulletView;
import au.com.welvavan.evie.Views.TableCells.ForegroundLinearLayout;
import au.com.welvavan.evie.Views.TableCells.ForegroundRelativeLayout;
import au.com.welvavan.evie.Views.TableCells.ScheduleCellBuilder;
import au.com.thinkbusinessevents.aiec2018.R;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ContentBuilder {

    /**
     * context supplies resources, pixel conversion and the Picasso loader; container is the
     * LinearLayout that flush() and the direct-add methods write into.
     */
    Context context;
    LinearLayout container;

    /**
     * Read once in the constructor: textColor and subTextColor come from colour resources, and
     * titleColor comes from ContentStore. A builder that already exists keeps these values.
     */
    private int textColor;
    private int titleColor;
    private int subTextColor;

    /**
     * Set in the constructor as 16dp (paddingH) and 8dp (paddingV), converted to pixels by
     * AppUtils.dpToPx; most views built here use them as padding or margins.
     */
    private int paddingH;
    private int paddingV;

    /**
     * Divider thickness is 1dp in pixels. While compactMode is true, addTitleText and
     * addStyledText render through addHeading as upper-case bold text.
     */
    private int dividerHeight;
    private boolean compactMode = false;

    /**
     * True until a flush() that actually adds views, and set back to true by clear(). Together
     * with an empty views list, it stops dividers from being queued before any content.
     */
    public boolean empty = true;
    /**
     * Running number for "*#*" bullets. Neither reset() nor clear() sets it back to zero, so
     * numbering continues across addContent calls on the same builder.
     */
    private int sectionCount = 0;

    /**
     * Staging queue for the next flush(). It is null until reset() is called.
     */
    private ArrayList<View> views;
    /**
     * Gate for flush(). Only methods that add real content set it, so a batch holding only
     * dividers, spacers or addToQueue views is never added to the container.
     */
    private boolean hasContent;
    /**
     * Non-null while inside an "<html>" block. Because it is a field, a block left open at the end
     * of one addContent call continues into the next call.
     */
    private String pendingHtml;

    /**
     * Stores the context and container and works out colours and sizes. It does not create the
     * views list, so reset() must be called before the first add call.
     */
    public ContentBuilder(Context context, LinearLayout container) {
        this.context = context;
        ContentStore cs = ContentStore.getInstance(context);

        this.textColor = context.getResources().getColor(R.color.textDefault);
        this.titleColor = cs.getColor(11);
        this.subTextColor = context.getResources().getColor(R.color.textSubDefault);

        this.container = container;
        paddingH = AppUtils.dpToPx(16, this.context);
        paddingV = AppUtils.dpToPx(8, this.context);
        dividerHeight = AppUtils.dpToPx(1, this.context);
    }

    /**
     * Handles a line that begins with "=". The "=X=" form, where index 2 is "=", picks a style by
     * the character at index 1. For example, "=2=Welcome" gives c = '2' and a large heading
     * "Welcome". Lines shorter than three characters are dropped, so a bare "=" adds nothing.
     */
    @SuppressLint("DefaultLocale")
    private void parseHeadingLine(String line) {

        if (line.length() < 3)
            return;

        if (line.charAt(2) == '=') {
            String content = line.substring(3);

            // The whole line is lower-cased only to read one character, so "=B=" and "=b=" both
            // give bold text and "=Q=" gives boxed text.
            char c = line.toLowerCase().charAt(1);
            if (c == 'b') {
                addBoldLinkText(content);
                return;
            } else if (c == 'q') {
                addBoxedText(content);
                return;
            } else {
                // A code not listed here leaves the switch without returning and falls to the
                // prefix rules below. For example, "=7=abc" starts only with "=", so it becomes
                // the title text "7=abc".
                switch (c) {
                    case '1':
                        addTitleText(content, false, true);
                        return;
                    case '2':
                        addLargeHeading(content, false, true);
                        return;
                    case '3':
                        addBodyText(content, true);
                        return;
                    case '4':
                        addCenteredTitle(content, true);
                        return;
                    case '5':
                        addSubHeading(content, true);
                        return;
                    case 'h':
                        addHtmlText(content);
                        return;
                    case 'i':
                        addItalicText(content);
                        return;
                }
            }
        }
        // Longer prefixes are tested first, because every line matching "===" also matches "=="
        // and "=". "====" gives a sub heading as "=5=" does, and "===" a large heading as "=2=".
        if (line.startsWith("===="))
            addSubHeading(line.substring(4), true);
        else if (line.startsWith("==="))
            addLargeHeading(line.substring(3), false, true);
        else if (line.startsWith("=="))
            addBodyText(line.substring(2), true);
        else if (line.startsWith("="))
            addTitleText(line.substring(1), false, true);
    }

    /**
     * Expects "~img~ratio~width~rule~path", optionally followed by "~description". substring(5)
     * skips "~img~". For example, "~img~1.5~100~2~a.jpg" splits into four fields: ratio 1.5, width
     * 100, rule 2 and image path "a.jpg". Any other field count adds nothing. A parse failure
     * shows the raw remainder as error text.
     */
    private void addImageBlock(String line) {
        String extStr = line;
        try {
            extStr = line.substring(5);
            // The markup is split on "\n" only, so a trailing "\r" is removed here; otherwise it
            // would stay on the last field.
            if (extStr.endsWith("\r"))
                extStr = extStr.substring(0, extStr.length() - 1);
            String[] split = extStr.split("~");
            if (split.length == 4 || split.length == 5) {
                RatioImageView imgView = new RatioImageView(context);
                imgView.setFormatRatio(Float.parseFloat(split[0]));
                imgView.setFormatWidth(Float.parseFloat(split[1]));
                imgView.setLayoutRule(Integer.parseInt(split[2]));
                imgView.setPaddingSize(paddingH);
                if (split.length == 5) {
                    imgView.setContentDescription(split[4]);
                }
                // The view is queued before Picasso starts loading, so its place on the page is
                // fixed now. The placeholder shows until the image arrives.
                queueView(imgView);

                String imgSrc = ApiConfig.imageBaseUrl + split[3];
                Picasso.with(context).load(imgSrc).placeholder(R.drawable.header_generic_2).into(imgView);
            }
        } catch (Exception e) {
            addErrorText(extStr);
        }
    }

    /**
     * Queues a horizontal RecyclerView 220dp high, filled by a CarouselAdapter. It does not set
     * hasContent, so a batch holding only this list is not added by flush(). The RecyclerView is
     * returned so the caller can work with it.
     */
    public RecyclerView addHorizontalList(List<CarouselItem> content) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(container.getResources().getColor(R.color.actionBarBackground));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(220, context));
        recyclerView.setLayoutParams(llp);
        CarouselAdapter containerAdapter = new CarouselAdapter(content, context);
        recyclerView.setAdapter(containerAdapter);
        views.add(recyclerView);
        return recyclerView;
    }

    /**
     * Inflates a generic button with a label, an icon loaded from ApiConfig.iconBaseUrl plus
     * imgName, an optional click listener and the given tag. A null or empty label returns null
     * and queues nothing.
     */
    public View addButton(LayoutInflater inflater, String label, Object tag, String imgName, int colour, View.OnClickListener listener) {

        if (label == null)
            return null;
        if (label.length() == 0)
            return null;

        ForegroundLinearLayout layout = (ForegroundLinearLayout) inflater.inflate(R.layout.generic_button, null);
        layout.setForegroundSelector(context.getResources().getDrawable(R.drawable.list_selector));

        TextView actionText = layout.findViewById(R.id.generic_button_text);
        actionText.setTextColor(textColor);
        actionText.setText(label);
        actionText.setTag(200);

        ImageView actionImage = layout.findViewById(R.id.generic_button_image);

        String imageUrl = ApiConfig.iconBaseUrl + imgName;
        Picasso.with(context).load(imageUrl).into(actionImage);

        actionImage.setTag(201);
        layout.setTag(tag);
        if (listener != null)
            layout.setOnClickListener(listener);

        // Only Integer tags are checked. Codes 110 to 116 give an accessibility description: most
        // include the label, while 114 and 116 use fixed text. Any other tag leaves the
        // description unset.
        if (tag instanceof Integer) {
            switch ((Integer) tag) {
                case 110:
                    layout.setContentDescription("Call Phone Number " + label);
                    break;
                case 111:
                    layout.setContentDescription("Send Email To " + label);
                    break;
                case 112:
                    layout.setContentDescription("Visit Website " + label);
                    break;
                case 113:
                    layout.setContentDescription("View address " + label);
                    break;
                case 114:
                    layout.setContentDescription("Facebook Profile");
                    break;
                case 115:
                    layout.setContentDescription("Twitter handle " + label);
                    break;
                case 116:
                    layout.setContentDescription("Linked In Profile");
                    break;
            }
        }

        // A colour of 0 means the inflated background is kept. Any other colour is applied to both
        // the layout and the text, so the text background matches the button.
        if (colour != 0) {
            layout.setBackgroundColor(colour);
            actionText.setBackgroundColor(colour);
        }

        views.add(layout);
        hasContent = true;
        return layout;
    }

    /**
     * Passes colour 0, so the button keeps the background from its layout.
     */
    public View addButtonDefault(LayoutInflater inflater, String label, Object tag, String imgName, View.OnClickListener listener) {
        return addButton(inflater, label, tag, imgName, 0, listener);
    }

    /**
     * Inflates a two-line list row whose whole area is clickable with a selector drawn on top. A
     * null or empty title returns null. The subtitle is set as given, even when it is null or
     * empty.
     */
    public View addListItem(LayoutInflater inflater, String title, String subTitle, View.OnClickListener listener, Object tag) {
        if (title == null)
            return null;
        if (title.length() == 0)
            return null;

        ForegroundRelativeLayout layout = (ForegroundRelativeLayout) inflater.inflate(R.layout.list_t2l, null);
        layout.setClickable(true);
        layout.setBackgroundResource(R.drawable.list_selector);
        layout.setForegroundSelector(container.getResources().getDrawable(R.drawable.list_selector));

        TextView actionText = layout.findViewById(R.id.list_title);
        actionText.setText(title);
        actionText.setTag(200);

        ((TextView) layout.findViewById(R.id.list_subtitle)).setText(subTitle);

        layout.setTag(tag);
        if (listener != null)
            layout.setOnClickListener(listener);

        views.add(layout);
        hasContent = true;
        return layout;
    }

    /**
     * Wraps white text in a horizontal LinearLayout centred by gravity, with paddingH and paddingV
     * margins. A pre-draw listener is registered and given this builder and the wrapper. Null or
     * empty text returns null.
     */
    public View addCenteredText(String text, View.OnClickListener listener) {
        if ((text == null) || (text.length() == 0))
            return null;

        LinearLayout layout = new LinearLayout(context);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(paddingH, paddingV, paddingH, paddingV);

        textView.setText(text);
        textView.setPadding(0, paddingV, 0, paddingV);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        textView.setTextColor(Color.WHITE);

        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(params);

        layout.getViewTreeObserver().addOnPreDrawListener(new CenteredTextPreDrawListener(this, layout));

        if (listener != null)
            layout.setOnClickListener(listener);

        layout.addView(textView);
        views.add(layout);
        hasContent = true;
        return layout;
    }

    /**
     * Works like addButton, but the tag is the int action and the accessibility description comes
     * from contentDesc when it is non-null. There is no colour override and no description chosen
     * by tag. addMapLink calls it with action 0.
     */
    public View addImageButton(LayoutInflater inflater, String label, String imgName, int action, View.OnClickListener listener, String contentDesc) {
        if (label == null)
            return null;
        if (label.length() == 0)
            return null;

        ForegroundLinearLayout layout = (ForegroundLinearLayout) inflater.inflate(R.layout.generic_button, null);

        TextView actionText = layout.findViewById(R.id.generic_button_text);
        actionText.setTextColor(textColor);
        actionText.setText(label);
        actionText.setTag(200);

        ImageView actionImage = layout.findViewById(R.id.generic_button_image);

        if (contentDesc != null)
            layout.setContentDescription(contentDesc);
        layout.setForegroundSelector(context.getResources().getDrawable(R.drawable.list_selector));

        String imageUrl = ApiConfig.iconBaseUrl + imgName;
        Picasso.with(context).load(imageUrl).into(actionImage);
        layout.setTag(action);
        if (listener != null)
            layout.setOnClickListener(listener);

        views.add(layout);
        hasContent = true;
        return layout;
    }

    /**
     * Removes every view from the container and marks the page empty. The views queue and
     * hasContent are left as they are, so call reset() before adding the next batch.
     */
    public void clear() {
        empty = true;
        container.removeAllViews();
    }

    public void addDivider(int type) {
        if ((empty) && (views.size() == 0))
            return;

        // Here dividerHeight still means the 1dp field, because the local of the same name is
        // declared on the next line, so the top margin is 1dp + 5dp = 6dp.
        int verticalMargin = dividerHeight + AppUtils.dpToPx(5, context);
        int dividerHeight = AppUtils.dpToPx(1, context);
        int horizontalMarginStart = paddingH;
        int horizontalMarginEnd = paddingH;

        if (((type & 2) != 0)) {
            dividerHeight = AppUtils.dpToPx(4, context);
        }
        if (((type & 1) != 0)) {
            horizontalMarginStart += AppUtils.dpToPx(100, context);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        // The bottom margin uses the local thickness, so it is 1dp for a thin line and 4dp for a
        // thick one.
        params.setMargins(horizontalMarginStart, verticalMargin, horizontalMarginEnd, dividerHeight);
        View line = new View(context);
        line.setLayoutParams(params);

        line.setBackgroundColor(context.getResources().getColor(R.color.divider));
        if (((type & 4) != 0)) {
            line.setBackgroundColor(titleColor);
        }

        views.add(line);
    }

    /**
     * Inflates a weather card: textValue goes in the left column in subTextColor, iconValue in the
     * right column in textColor, and the icon comes from the given drawable resource id.
     */
    public void addWeatherCard(LayoutInflater inflater, String textValue, String iconValue, int forecastResourceId) {
        View weatherCard = inflater.inflate(R.layout.weather_card, null);

        TextView leftColumnText = weatherCard.findViewById(R.id.weather_left_col);
        leftColumnText.setTextColor(subTextColor);
        leftColumnText.setText(textValue);

        TextView rightColumnText = weatherCard.findViewById(R.id.weather_right_col);
        rightColumnText.setTextColor(textColor);
        rightColumnText.setText(iconValue);

        ImageView weatherIcon = weatherCard.findViewById(R.id.weather_icon);
        weatherIcon.setImageResource(forecastResourceId);

        views.add(weatherCard);
        hasContent = true;
    }

    /**
     * Inflates a titled EditText with paddingH and paddingV margins. The focus listener is
     * attached to the EditText, so the caller can read the value when focus changes.
     */
    public void addInputField(LayoutInflater inflater, String title, String value, String hint, View.OnFocusChangeListener listener) {
        ContentStore.getInstance(context);

        View inputView = inflater.inflate(R.layout.risk_input_layout, null);
        TextView titleView = inputView.findViewById(R.id.inputTitle);
        EditText valueView = inputView.findViewById(R.id.inputValue);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(paddingH, paddingV, paddingH, paddingV);
        inputView.setLayoutParams(params);

        titleView.setText(title);
        valueView.setHint(hint);
        valueView.setText(value);
        if (listener != null)
            valueView.setOnFocusChangeListener(listener);

        views.add(inputView);
        hasContent = true;
    }

    /**
     * Parses the content markup line by line: "#if"/"#endif" blocks, "=" headings, "----" dividers,
     * "*" bullets, "~" embedded items and "&lt;html&gt;" blocks; other lines are gathered as plain text.
     */
    public void addContent(PageHost host, String content) {
        if (content == null)
            return;
        if (content.length() == 0)
            return;

        // String.split drops trailing empty strings, so blank lines at the very end of content
        // produce nothing. Each "\r" stays at the end of its line.
        String[] lines = content.split("\n");
        // text collects consecutive plain lines. Any structural line first flushes it through
        // addText, so views keep the order of the markup.
        String text = "";
        // Counts how deeply the parser is inside an #if block whose condition failed. While it is
        // above zero, every line is dropped.
        int skipDepth = 0;

        for (String line : lines) {
            // Inside an "<html>" block, lines are joined with no separator and are not parsed as
            // markup until a line starting with "</html>" sends the whole block to addHtmlText.
            if (pendingHtml != null) {
                if (line.startsWith("</html>")) {
                    addHtmlText(pendingHtml);
                    pendingHtml = null;
                    continue;
                }
                pendingHtml = pendingHtml + line;
                continue;
            }

            // inside a failed #if block, only nesting is tracked
            if (skipDepth > 0) {
                // Nested #if lines are counted, not evaluated. For example, with "#if A" false,
                // the lines "#if B", "#endif" and "#endif" move the depth 1→2→1→0, and parsing
                // resumes after the second #endif.
                if (line.length() > 0 && line.startsWith("#if"))
                    skipDepth++;
                if (line.length() > 0 && line.startsWith("#endif"))
                    skipDepth--;
                continue;
            }

            // An empty line adds a newline to the gathered text, so "a", "" and "b" become the
            // single block "a\n\nb", and the blank line stays as a paragraph break.
            if (line == null || line.length() <= 0) {
                text = text + "\n";
                continue;
            }

            // Reached only outside a skipped block, so this #endif closes an #if that passed and
            // is dropped.
            if (line.startsWith("#endif"))
                continue;

            // The rest of the line after "#if" goes to ConditionEvaluator. Only a NOTEQUALIF
            // result starts skipping; any other result keeps the following lines.
            if (line.startsWith("#if")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                if (ConditionEvaluator.evaluate(context, line.substring(3), null) == ConditionResult.NOTEQUALIF)
                    skipDepth = 1;
                continue;
            }

            if (line.startsWith("=")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                parseHeadingLine(line);
                continue;
            }

            // Divider lines: an "s" anywhere in the line also queues an indented divider, and
            // every digit in the line forms the type. "----" gives a default divider, "----6"
            // gives addDivider(6), and "----1-2" gives type 12, whose bit 4 paints the line in the
            // title colour.
            if (line.startsWith("----")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                if (line.contains("s"))
                    addIndentedDivider();

                StringBuilder digits = new StringBuilder();
                for (char c : line.toCharArray()) {
                    if (Character.isDigit(c))
                        digits.append(c);
                }
                String type = digits.toString();
                // True only when the line held no digits.
                if (type.equals("") && type.length() <= 0) {
                    addDefaultDivider();
                    continue;
                }
                addDivider(Integer.parseInt(type));
                continue;
            }

            if (line.startsWith("*")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                // "*X*text" uses X as the bullet label, and "*#*" numbers bullets from
                // sectionCount, so the first "*#*First" shows "1". A line must be longer than
                // three characters to qualify: "*a*" becomes the bullet text "a*" with the default
                // bullet.
                if (line.length() > 3 && line.charAt(2) == '*') {
                    if (line.charAt(1) == '#') {
                        sectionCount++;
                        addBulletText(line.substring(3), Integer.toString(sectionCount));
                        continue;
                    }
                    addBulletText(line.substring(3), line.substring(1, 2));
                    continue;
                }
                addBulletText(line.substring(1), null);
                continue;
            }

            // Each embed passes its prefix length, including the trailing "~": 6 for "~link~", 9
            // for "~heremap~" and 7 for "~venue~". "~mlink" lines do not match here because they
            // begin "~m".
            if (line.startsWith("~link")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                addMapLink(host, line, 6);
                continue;
            }

            if (line.startsWith("~heremap")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                addMapLink(host, line, 9);
                continue;
            }

            if (line.startsWith("~venue")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                addMapLink(host, line, 7);
                continue;
            }

            if (line.startsWith("~img")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                addImageBlock(line);
                continue;
            }

            if (line.startsWith("~mlink")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                addMapLinkView(host, line);
                continue;
            }

            // Both prefixes go to addPluginView, which chooses the offset from the prefix.
            if (line.startsWith("~plugin") || line.startsWith("~contentarg")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                addPluginView(host, line);
                continue;
            }

            if (line.startsWith("~inline")) {
                if (text.length() > 0) {
                    addText(text);
                    text = "";
                }
                addInlineView(host, line);
                continue;
            }

            // Any line that is not "<html>" joins the text block with a newline. A line starting
            // with "<html>" flushes the text and opens a block. Because pendingHtml starts as "",
            // anything after "<html>" on that same line is dropped.
            if (!line.startsWith("<html>")) {
                if (text.length() > 0)
                    text = text + "\n" + line;
                else
                    text = line;
                continue;
            }

            if (text.length() > 0) {
                addText(text);
                text = "";
            }
            pendingHtml = "";
        }

        // The last gathered text is written out. An "<html>" block that was never closed stays in
        // pendingHtml.
        if (text.length() > 0)
            addText(text);
    }

    /**
     * Plain linkified text with the standard paddings and the TextView default size.
     */
    public void addText(String content) {
        addLinkedText(content, new int[]{paddingH, paddingV, paddingH, paddingV}, false);
    }

    /**
     * The start padding of four times paddingH (64dp) leaves room for the bullet. A null
     * iconSource keeps the ListBulletView default bullet instead of a label.
     */
    public void addBulletText(String content, String iconSource) {
        if ((content == null) || (content.length() == 0))
            return;

        ListBulletView textView = new ListBulletView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(paddingH * 4, 0, paddingH, 0);
        textView.setText(content);

        if (iconSource != null)
            textView.setListText(iconSource);

        textView.setTextColor(textColor);

        views.add(textView);
        hasContent = true;
    }

    /**
     * textSize is in pixels and backgroundColor is the background colour. countsAsContent only
     * decides whether this view counts as content for flush(). In compact mode the text becomes an
     * upper-case heading instead.
     */
    @SuppressLint("DefaultLocale")
    public void addStyledText(String content, boolean pad, boolean countsAsContent, int textSize, int backgroundColor) {
        if ((content == null) || (content.length() == 0))
            return;
        if (compactMode) {
            addHeading(content, pad, countsAsContent);
            return;
        }
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        if (pad) {
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        } else {
            textView.setPadding(paddingH, paddingV, paddingH, 0);
        }

        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The text always uses titleColor, whatever background colour is passed in.
        textView.setTextColor(titleColor);
        textView.setBackgroundColor(backgroundColor);
        views.add(textView);
        if (countsAsContent)
            hasContent = true;
    }

    /**
     * Size 18 is in scaled pixels. countsAsContent only decides whether the view counts as content.
     */
    public void addBodyText(String content, boolean countsAsContent) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setText(content);
        textView.setTextSize(18);
        // Body text uses subTextColor and 18sp, and always has padding on all four sides.
        textView.setTextColor(subTextColor);

        views.add(textView);
        if (countsAsContent)
            hasContent = true;
    }

    /**
     * toUpperCase() uses the device's default locale, so the result can differ by locale.
     * countsAsContent only decides whether the view counts as content.
     */
    @SuppressLint("DefaultLocale")
    public void addHeading(String content, boolean pad, boolean countsAsContent) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        if (pad) {
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        } else {
            textView.setPadding(paddingH, paddingV, paddingH, 0);
        }

        textView.setText(content.toUpperCase());
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(18);
        textView.setTextColor(titleColor);
        views.add(textView);
        if (countsAsContent)
            hasContent = true;
    }

    /**
     * The same 18sp title-coloured text as addHeading, but not upper-cased, and bold only in
     * compact mode.
     */
    public void addLargeHeading(String content, boolean pad, boolean countsAsContent) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        if (pad) {
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        } else {
            textView.setPadding(paddingH, paddingV, paddingH, 0);
        }

        textView.setText(content);
        if (compactMode)
            textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(18);
        textView.setTextColor(titleColor);
        views.add(textView);
        if (countsAsContent)
            hasContent = true;
    }

    /**
     * Renders the markup through Html.fromHtml with horizontal padding only. The view is returned
     * so the caller can adjust it; null or empty content returns null.
     */
    public TextView addHtmlText(String content) {
        if ((content == null) || (content.length() == 0))
            return null;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(paddingH, 0, paddingH, 0);
        textView.setText(Html.fromHtml(content));
        textView.setTextColor(textColor);
        views.add(textView);
        hasContent = true;

        return textView;
    }

    /**
     * countsAsContent only decides whether the view counts as content. The text is
     * white on the title colour, with a top margin of paddingH.
     */
    public void addSubHeading(String content, boolean countsAsContent) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(paddingH, paddingH, paddingH, 0);
        textView.setLayoutParams(params);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(titleColor);

        views.add(textView);
        if (countsAsContent)
            hasContent = true;
    }

    /**
     * Text in a rounded box with 5dp corners and paddingH on every side. The fill colour comes
     * from ContentStore. setBackground exists only from Jelly Bean, so older versions fall back to
     * setBackgroundDrawable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void addBoxedText(String content) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(paddingH, paddingV, paddingH, 0);
        textView.setLayoutParams(params);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(AppUtils.dpToPx(5, context));
        shape.setColor(ContentStore.getInstance(context).getColor(30));

        if (AppUtils.isJellyBeanOrLater())
            textView.setBackground(shape);
        else
            textView.setBackgroundDrawable(shape);

        textView.setPadding(paddingH, paddingH, paddingH, paddingH);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.coreFontBreakOut));
        textView.setTextColor(textColor);
        views.add(textView);
        hasContent = true;
    }

    /**
     * Bold text in textColor, with web addresses turned into links by Linkify.
     */
    public void addBoldLinkText(String content) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setText(content);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextColor(textColor);
        Linkify.addLinks(textView, Linkify.WEB_URLS);

        views.add(textView);
        hasContent = true;
    }

    /**
     * Italic text in textColor, with web addresses turned into links by Linkify.
     */
    public void addItalicText(String content) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setText(content);
        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
        textView.setTextColor(textColor);
        Linkify.addLinks(textView, Linkify.WEB_URLS);

        views.add(textView);
        hasContent = true;
    }

    /**
     * Bold text in a fixed colour, used when an embed line cannot be parsed. It sets hasContent,
     * so a failed embed still lets flush() show the page.
     */
    public void addErrorText(String content) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(paddingH, paddingV, paddingH, 0);
        textView.setText(content);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(0xffd34836);
        views.add(textView);
        hasContent = true;
    }

    /**
     * Padding is 16dp at the start and 24dp at the top, with none at the end or bottom.
     * countsAsContent only decides whether the view counts as content.
     */
    public void addLabelText(String content, boolean countsAsContent) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText(content);
        textView.setPadding(AppUtils.dpToPx(16, context), AppUtils.dpToPx(24, context), 0, 0);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        textView.setBackgroundColor(context.getResources().getColor(R.color.actionBarBackground));

        views.add(textView);
        if (countsAsContent)
            hasContent = true;
    }

    /**
     * Expects "~inline~templateId,moduleId" with optional "~json" and "~extra" fields; substring(8) skips
     * "~inline~". More than three fields add nothing. Any failure is only logged.
     */
    public void addInlineView(PageHost host, String line) {
        try {
            String prefix = "~inline~";

            int startIndex = prefix.length();
            String extStr = line.substring(startIndex);
            String[] split = extStr.split("~");
            if (split.length < 1)
                return;
            if (split.length > 3)
                return;

            String idPart = split[0];
            String jsonPart = "";
            if (split.length >= 2) {
                jsonPart = split[1];
            }
            // A carriage return is stripped only from the id field. When JSON or extra fields
            // follow, any "\r" stays on the last of those fields.
            String extraPart = split.length >= 3 ? split[2] : "";
            if (idPart.endsWith("\r"))
                idPart = idPart.substring(0, idPart.length() - 1);

            // A default PageContent is used when there is no JSON field. If the JSON cannot be
            // bound, a toast is shown and the default is kept.
            PageContent pageContent = new PageContent();
            try {
                if (!TextUtils.isEmpty(jsonPart))
                    pageContent = new Gson().fromJson(jsonPart, PageContent.class);
            } catch (com.google.gson.JsonSyntaxException e) {
                Toast.makeText(host.getHostActivity(), "Plugin Arguments couldn't be bound to object", Toast.LENGTH_SHORT).show();
            }

            // Exactly two comma-separated ids are required; any other count queues nothing and
            // leaves hasContent unchanged.
            String[] splitIds = idPart.split(",");
            if (splitIds.length == 2) {
                int templateId = Integer.parseInt(splitIds[0]);
                int moduleId = Integer.parseInt(splitIds[1]);
                pageContent.additionalQueryString.put("currentTemplateId", String.valueOf(host.getTemplateId()));
                pageContent.additionalQueryString.put("currentModuleId", String.valueOf(host.getModuleId()));

                String pluginUrl = AppUtils.buildPluginUrl(context, host, templateId, moduleId, pageContent);
                String inlineKey = String.format(Locale.ENGLISH, "Inline-%s-%s,%s-%s,%s", ContentStore.getInstance(context).eventCode,
                        host.getTemplateId(), host.getTemplateId(), templateId, moduleId);
                // The loader container is queued now, so the inline content keeps this place on
                // the page while InlinePluginTask fills it later. The task gets the URL, the
                // container, the cache-style key, the host and the extra field.
                ViewGroup pluginContainer = createPluginContainer();
                new InlinePluginTask(this, pluginUrl, pluginContainer, inlineKey, host, extraPart).execute(new JSONObject[0]);
                hasContent = true;
                return;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Expects "~plugin~cellType~templateId,moduleId" or "~contentarg~cellType~templateId,moduleId",
     * each with an optional "~json" field; the prefix lengths are 8 and 11. Fewer than two or more
     * than three fields, or an id count other than two, add nothing, and any exception is
     * swallowed.
     */
    public void addPluginView(PageHost host, String line) {
        try {
            String prefix = (line.startsWith("~plugin") ? "~plugin~" : "~contentarg~");

            int startIndex = prefix.length();
            String extStr = line.substring(startIndex);
            String[] split = extStr.split("~");
            if (split.length >= 2) {
                if (split.length > 3) {
                    return;
                }

                int cellType = Integer.parseInt(split[0]);

                String idPart = split[1];
                String jsonPart = "";
                if (split.length == 3) {
                    jsonPart = split[2];
                }
                if (idPart.endsWith("\r"))
                    idPart = idPart.substring(0, idPart.length() - 1);

                PageContent pageContent = new PageContent();
                try {
                    if (!TextUtils.isEmpty(jsonPart))
                        pageContent = new Gson().fromJson(jsonPart, PageContent.class);
                } catch (com.google.gson.JsonSyntaxException e) {
                    Toast.makeText(host.getHostActivity(), "Plugin Arguments couldn't be bound to object", Toast.LENGTH_SHORT).show();
                }
                // The host's current ids are added to the query map before the id field is
                // checked, so they are present whenever a cell is built.
                pageContent.additionalQueryString.put("currentTemplateId", String.valueOf(host.getTemplateId()));
                pageContent.additionalQueryString.put("currentModuleId", String.valueOf(host.getModuleId()));

                String[] splitIds = idPart.split(",");
                if (splitIds.length == 2) {
                    int templateId = Integer.parseInt(splitIds[0]);
                    int moduleId = Integer.parseInt(splitIds[1]);

                    // ContentItem receives moduleId first, then templateId.
                    View view = ScheduleCellBuilder.createListCell(context, new ContentItem(moduleId, templateId), cellType, paddingH, false, false, null, null);
                    // The click listener gets the parsed PageContent, so the JSON arguments travel
                    // with the tap, not with the cell.
                    view.setOnClickListener(new PluginClickListener(this, host, templateId, moduleId, pageContent));

                    // Context.getDrawable needs Lollipop. On newer versions, Foreground layouts
                    // draw the selector over their content; any other view, and any view on older
                    // versions, gets it as a background.
                    if (AppUtils.isLollipopOrLater()) {
                        if (view instanceof ForegroundRelativeLayout) {
                            ((ForegroundRelativeLayout) view).setForegroundSelector(context.getDrawable(R.drawable.list_selector));
                        } else if (view instanceof ForegroundLinearLayout) {
                            ((ForegroundLinearLayout) view).setForegroundSelector(context.getDrawable(R.drawable.list_selector));
                        } else {
                            view.setBackgroundResource(R.drawable.list_selector);
                        }
                    } else {
                        view.setBackgroundResource(R.drawable.list_selector);
                    }

                    views.add(view);
                    hasContent = true;
                    return;
                }
            }
        } catch (Exception e) { }
    }

    /**
     * In compact mode the text becomes an upper-case heading. countsAsContent only decides whether
     * the view counts as content.
     */
    public void addTitleText(String content, boolean pad, boolean countsAsContent) {
        if ((content == null) || (content.length() == 0))
            return;
        if (compactMode) {
            addHeading(content, pad, countsAsContent);
            return;
        }

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        if (pad) {
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        } else {
            textView.setPadding(paddingH, paddingV, paddingH, 0);
        }
        // Title text uses the bodyTextTitle dimension in pixels and titleColor. pad only controls
        // whether there is bottom padding.
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        textView.setTextColor(titleColor);

        views.add(textView);
        if (countsAsContent)
            hasContent = true;
    }

    /**
     * Adds an 8dp spacer straight to the container, bypassing the queue, so it appears at once,
     * before any views still waiting for flush().
     */
    public void addFixedSpace() {
        View spacer = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, paddingV);
        spacer.setLayoutParams(params);
        container.addView(spacer);
    }

    /**
     * Adds a 250dp spacer directly to the container and returns it, so the caller can later pass
     * it to removeView.
     */
    public View addBottomSpacer() {
        View spacer = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(250, context));
        spacer.setLayoutParams(params);
        container.addView(spacer);
        return spacer;
    }

    /**
     * The parameter hasContent shadows the field, so the field is set through this.hasContent. The
     * text is 18sp, centred and in subTextColor.
     */
    public void addCenteredTitle(String content, boolean hasContent) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setText(content);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(subTextColor);

        views.add(textView);
        if (hasContent)
            this.hasContent = true;
    }

    /**
     * height is in dp, and the divider spans the full width with no margins.
     */
    public void addDividerHeight(int height) {
        addDividerWithMargins(new int[]{0, 0, 0, 0}, height);
    }

    /**
     * margins must have four pixel values in the order start, top, end, bottom. height is in dp
     * and is converted here. Like the other dividers, nothing is queued on an empty page with an
     * empty queue.
     */
    public void addDividerWithMargins(int[] margins, int height) {
        if ((empty) && (views.size() == 0))
            return;

        View initialDivider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(height, context));
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        initialDivider.setLayoutParams(params);
        initialDivider.setBackgroundColor(context.getResources().getColor(R.color.divider));
        views.add(initialDivider);
    }

    /**
     * Queues a caller-built view and counts it as content.
     */
    public void queueView(View view) {
        views.add(view);
        hasContent = true;
    }

    // queues the view without marking the builder as having content
    public void addToQueue(View view) {
        views.add(view);
    }

    /**
     * Both appendView and addViewDirect skip the queue, so the view appears before any views that
     * are flushed later.
     */
    public void appendView(View view) {
        container.addView(view);
    }

    /**
     * Lets a batch built only with addToQueue be added by the next flush().
     */
    public void markHasContent() {
        hasContent = true;
    }

    public void addViewDirect(View view) {
        container.addView(view);
    }

    /**
     * Views stay in the queue after flushing. Call reset() before the next batch, because adding a
     * view that already has a parent makes addView throw IllegalStateException.
     */
    public void flush() {
        if (hasContent) {
            empty = false;
            for (View view : views) {
                container.addView(view);
            }
        }
    }

    /**
     * Queues a divider through addSpacer without forcing, so nothing is added at the very top of
     * an empty page.
     */
    public void addDefaultDivider() {
        addSpacer(false);
    }

    /**
     * A 1dp divider whose top margin comes from the feedback_spacing_medium dimension, with no
     * bottom margin.
     */
    public void addSpacedDivider() {
        if ((empty) && (views.size() == 0))
            return;

        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.feedback_spacing_medium);
        params.setMargins(paddingH, padding, paddingH, 0);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider));

        views.add(divider);
    }

    /**
     * Proceeds when the page already shows content, the queue holds something, or force is true;
     * force lets a divider open a page.
     */
    public void addSpacer(boolean force) {
        if (!((!empty) || (views.size() != 0) || (force))) {
            return;
        }

        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        params.setMargins(paddingH, paddingV, paddingH, paddingV);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider));

        views.add(divider);
    }

    /**
     * A 1dp divider inset 92dp from the start. The margins are set on the same params object
     * already attached to the view, so they still apply.
     */
    public void addIndentedDivider() {
        if ((empty) && (views.size() == 0))
            return;

        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);

        divider.setLayoutParams(params);
        params.setMargins(AppUtils.dpToPx(92, context), 0, paddingH, 0);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider));

        views.add(divider);
    }

    /**
     * padding needs four pixel values and textSize is in pixels. The text is in textColor on the
     * given background, with web addresses linkified.
     */
    public void addLinkifiedText(String content, int[] padding, int textSize, int backgroundColor) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(padding[0], padding[1], padding[2], padding[3]);
        textView.setText(content);
        textView.setTextColor(textColor);
        textView.setBackgroundColor(backgroundColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        Linkify.addLinks(textView, Linkify.WEB_URLS);

        views.add(textView);
        hasContent = true;
    }

    /**
     * resize switches the text to the bodyTextTitle size; otherwise the TextView default size is
     * kept.
     */
    public void addLinkedText(String content, int[] padding, boolean resize) {
        if ((content == null) || (content.length() == 0))
            return;

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(padding[0], padding[1], padding[2], padding[3]);
        textView.setText(content);
        textView.setTextColor(textColor);
        if (resize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        }

        Linkify.addLinks(textView, Linkify.WEB_URLS);

        views.add(textView);
        hasContent = true;
    }

    /**
     * Removes the view from the container only. A view still in the queue would be added again by
     * the next flush().
     */
    public void removeView(View view) {
        container.removeView(view);
    }

    /**
     * Expects "~mlink~cellType~templateId,moduleId"; substring(7) skips "~mlink~". A field count or
     * id count other than two adds nothing. A parse failure shows the raw remainder as error text.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void addMapLinkView(PageHost host, String line) {
        String extStr = line;
        try {
            extStr = line.substring(7);
            String[] split = extStr.split("~");
            if (split.length == 2) {
                int cellType = Integer.parseInt(split[0]);

                String idStr = split[1];
                // Only the id field can carry the line's trailing "\r", because the split must
                // give exactly two fields.
                if (idStr.endsWith("\r"))
                    idStr = idStr.substring(0, idStr.length() - 1);
                String[] idParts = idStr.split(",");
                if (idParts.length == 2) {
                    int templateId = Integer.parseInt(idParts[0]);
                    int moduleId = Integer.parseInt(idParts[1]);
                    View view = ScheduleCellBuilder.createListCell(context, new ContentItem(moduleId, templateId), cellType, paddingH, false, false, null, null);
                    view.setOnClickListener(new ModuleLinkClickListener(this, host, templateId, moduleId));
                    if (AppUtils.isLollipopOrLater()) {
                        if (view instanceof ForegroundRelativeLayout) {
                            ((ForegroundRelativeLayout) view).setForegroundSelector(context.getDrawable(R.drawable.list_selector));
                        } else if (view instanceof ForegroundLinearLayout) {
                            ((ForegroundLinearLayout) view).setForegroundSelector(context.getDrawable(R.drawable.list_selector));
                        } else {
                            view.setBackgroundResource(R.drawable.list_selector);
                        }
                    } else {
                        view.setBackgroundResource(R.drawable.list_selector);
                    }
                    views.add(view);
                    hasContent = true;
                }
            }
        } catch (Exception e) {
            addErrorText(extStr);
        }
    }

    /**
     * startLimit is the length of the prefix including its "~". For example, "~venue~Main
     * Hall~hall~3~Level 1" with 7 gives name "Main Hall", icon "bi_hall.png", map number 3 and
     * location "Level 1". Any field count other than four adds nothing, and a parse failure shows
     * the remainder as error text.
     */
    public void addMapLink(PageHost host, String line, int startLimit) {
        String extStr = line;
        try {
            extStr = line.substring(startLimit);
            String[] split = extStr.split("~");
            if (split.length == 4) {
                String name = split[0];
                String image = String.format(Locale.ENGLISH, "bi_%s.png", split[1]);
                int mapNumber = Integer.parseInt(split[2]);
                String location = split[3];
                if (location.endsWith("\r"))
                    location = location.substring(0, location.length() - 1);
                addImageButton(host.getHostActivity().getLayoutInflater(), name, image, 0, new PageLinkClickListener(host, mapNumber, location), null);
            }
        } catch (Exception e) {
            addErrorText(extStr);
        }
    }

    /**
     * Builds a vertical holder with 8dp side margins, containing a centred 72dp ProgressBar and a
     * content layout that starts GONE. Both children get fixed ids so they can be found inside the
     * holder later. The holder is queued and counted as content.
     */
    public ViewGroup createPluginContainer() {
        LinearLayout pluginContainerDiv = new LinearLayout(context);
        pluginContainerDiv.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams pluginContainerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margins = AppUtils.dpToPx(8, context);
        pluginContainerLayout.leftMargin = margins;
        pluginContainerLayout.rightMargin = margins;
        pluginContainerDiv.setLayoutParams(pluginContainerLayout);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(R.id.core_view_builder_plugin_loader);
        int progressBarSize = AppUtils.dpToPx(72, context);
        LinearLayout.LayoutParams progressBarLayout = new LinearLayout.LayoutParams(progressBarSize, progressBarSize);
        progressBarLayout.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarLayout);

        LinearLayout pluginRootDiv = new LinearLayout(context);
        pluginRootDiv.setId(R.id.core_view_builder_plugin_linear_layout);
        pluginRootDiv.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams pluginRootLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pluginRootLayout.gravity = Gravity.CENTER;
        pluginRootDiv.setLayoutParams(pluginRootLayout);
        pluginRootDiv.setVisibility(View.GONE);

        pluginContainerDiv.addView(progressBar);
        pluginContainerDiv.addView(pluginRootDiv);

        views.add(pluginContainerDiv);
        hasContent = true;
        return pluginContainerDiv;
    }

    /**
     * Starts a fresh queue and clears hasContent. empty, pendingHtml and sectionCount are left
     * unchanged.
     */
    public void reset() {
        views = new ArrayList<>();
        hasContent = false;
    }

    /**
     * Builds a row with the title on the left and a 32dp toggle aligned right; the title's 48dp
     * end margin keeps it clear of the toggle. The checked state comes from the bookmark status
     * when headerToggle is true, otherwise from the session cell state. A default divider is
     * queued after the row.
     */
    public void addToggleRow(ContentItem contentItem, boolean headerToggle, boolean dark) {
        RelativeLayout rowLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(AppUtils.dpToPx(16, context), AppUtils.dpToPx(4, context), AppUtils.dpToPx(16, context), AppUtils.dpToPx(4, context));
        rowLayout.setLayoutParams(linearLayoutParams);

        com.github.a.a.a.a_2 addButton = new com.github.a.a.a.a_2(context);
        RelativeLayout.LayoutParams addButtonLayout = new RelativeLayout.LayoutParams(AppUtils.dpToPx(32, context), AppUtils.dpToPx(32, context));
        addButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addButton.setLayoutParams(addButtonLayout);
        addButton.setStrokeColor(dark ? titleColor : 0xff565656);
        addButton.setChecked(headerToggle ? BookmarkViewFactory.isBookmarked(context, contentItem) : SessionCellStateFactory.getState(context, contentItem).selected);

        TextView titleText = new TextView(context);
        RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextLayout.setMargins(0, 0, AppUtils.dpToPx(48, context), 0);
        titleTextLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        titleText.setLayoutParams(titleTextLayout);
        titleText.setText(ContentStore.getInstance(context).getString(contentItem, 1));
        titleText.setGravity(Gravity.CENTER_VERTICAL);

        rowLayout.setOnClickListener(new ToggleRowClickListener(this, dark, headerToggle, contentItem, addButton));

        rowLayout.addView(titleText);
        rowLayout.addView(addButton);

        views.add(rowLayout);
        addDefaultDivider();

        hasContent = true;
    }
}
