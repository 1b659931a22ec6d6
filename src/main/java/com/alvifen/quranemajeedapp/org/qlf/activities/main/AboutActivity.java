/*
 * Shows a fixed information screen with two Urdu texts under a toolbar that has an up button.
 * onCreate applies the app theme, inflates the layout and sets up the toolbar. It then gives both
 * text views the same Urdu font and text size from preferences before filling them. Pressing the
 * up button closes the screen.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

public class AboutActivity extends AppCompatActivity {
    TextView about;
    TextView details;
    /**
     * Text shown in the upper view; each newline starts a new line of the list.
     */
    String aboutText = "مندرجہ ذیل تراجم اس ایپ میں شامل کئے گئے ہیں\n"+
            "حافظ نذر احمد (لفظی ترجمہ)\n"+
            "ڈاکٹر فرحت ہاشمی (لفظی ترجمہ)\n"+
            "مولانا سید ابو الاعلیٰ مودودی\n"+
            "فتح محمد جالندہری\n"+
            "محمد جوناگڑہی\n"+
            "یہ ایپ لفظی ترجمہ کے لئے بنائی گئی ہے اور رواں تراجم اس میں شامل کرنے کی غرض یہ ہے کہ لفظی ترجمہ پڑھنے کے بعد جب آپ رواں ترجمہ بھی اس کے ساتھ ساتھ پڑھیں گے تو آیت کے مطلب کو سمجھنے میں مزید آسانی ہو گی۔ انشاءاللہ";
    /**
     * Longer text shown in the lower view; the embedded newlines split it into paragraphs.
     */
    String intro = "ہر طرح کی تعریف اور حمدوثنا اللہ تعالیٰ ہی کے لئے ہے اور لاکھوں و کروڑوں درود و سلام اللہ کے حبیب محمد مصطفیٰ (صلی اللہ علیہ و سلم) کی ذاتِ اقدس پر۔ اللہ تعالیٰ کے فضل اور احسان سے یہ ایپ بنانا ممکن ہوا اور اسی کی رضا کے لئے یہ شائع کی گئی ہے۔ آپ سب سے گزارش ہے کہ اگر آپ کو ایپ پسند آئے تو اسے پلے سٹور پر ریٹ کریں اور ایپ میں موجود شیئر آپشن کے ذریعے اسے اپنے فیملی ممبرز اور دوست احباب کے ساتھ (بذریعہ ٹیکسٹ میسج، فیس بک یا وٹس ایپ) شیئر کریں۔ "+
            "قرآن مجید کے اس پیغام کو پھیلانے میں ہماری مدد کریں۔ یہ ہمارہ فرض بھی ہے اور ہمارے لئے صدقۂ جاریہ بھی۔ اللہ تعالیٰ آپ کو دنیا اور آخرت کی بھلائیاں عطا فرمائے۔ آمین\n"+
            "اس ایپ کا ڈیٹا (مواد) ایزی قرآن وا حدیث سوفٹ ویئر اور قرآن ایکسپلورر ڈاٹ کام سے لیا گیا ہے۔ جن حضرات نے اس سوفٹ ویئر اور ویب سائٹ کو بنانے میں اپنی خدمات سرانجام دیں میں ان سب کا تہہ دل سے مشکور ہوں اور دعاگو ہوں کہ اللہ تعالیٰ ان کو اس خدمت کے لئے دنیا اور آخرت میں اجر عظیم عطا فرمائے۔ آمین\n"+
            "آخر میں آپ سب سے گزارش ہے کہ مجھے، میرے والدین، دوست احباب اور تمام مسلمانوں کو اپنی دعاؤں میں یاد رکھیں اور جو علم آپ اس ایپ کے ذریعے حاصل کریں اس پر زیادہ سے زیادہ عمل کرنے کی کوشش کریں۔\n"+
            "آپ اس ای میل کے ذریعے مجھ سے رابطہ کر سکتے ہیں۔\n"+
            "author@mail.example\n"+
            "طالبِ دعا\n"+
            "ناصر علی";
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the views are inflated with it; applying
        // it afterwards would not restyle views already created.
        AyahUtil.setupTheme(this, getWindow(), false);
        setContentView(R.layout.activity_about);

        loadToolbar();

        about = (TextView) findViewById(R.id.about);
        about.setTypeface(Settings.UrduFont.getSelectedFont(this));
        // intValue cuts the stored size to a whole number, so 18.7 becomes 18. The one-argument
        // setTextSize reads it as scaled pixels.
        about.setTextSize(PreferenceUtil.getUrduTextFontSize(this).intValue());
        about.setText(aboutText);

        details = (TextView) findViewById(R.id.details);
        details.setTypeface(Settings.UrduFont.getSelectedFont(this));
        details.setTextSize(PreferenceUtil.getUrduTextFontSize(this).intValue());
        details.setText(intro);

        // Only when the stored font name equals Nastaleeq are both views given wider spacing.
        // setLineSpacing adds 1.1 pixels and then multiplies the line height by 1.1; other fonts
        // keep the layout's spacing.
        if(PreferenceUtil.getUrduFont(this).equals("Nastaleeq")) {
            about.setLineSpacing(1.1f ,1.1f);
            details.setLineSpacing(1.1f ,1.1f);
        }
    }

    private void loadToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Registering the toolbar as the action bar is what lets getSupportActionBar return it for
        // the title and up-button calls below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("About " + getString(R.string.app_name));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow reports android.R.id.home. finish closes this screen, and the superclass
        // still runs afterwards and supplies the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Runs only for configuration changes the activity handles itself. It adds nothing beyond
        // the superclass, so the views keep their current text and styling.
        super.onConfigurationChanged(newConfig);
    }
}
