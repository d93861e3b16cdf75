/*
 * Binds an ActivityPersonalInfo's views and click handlers to its layout. inject looks up each
 * view by resource id through the finder, casts it into the matching target field, and for
 * clickable rows attaches a DebouncingOnClickListener that calls the target's handler method.
 * reset clears the same nine view fields that inject fills. inject needs the layout to be in place
 * first, because findRequiredView fails for any id it cannot find.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.RoundedImageView;

public class ActivityPersonalInfo$$ViewInjector<T extends ActivityPersonalInfo> implements ButterKnife.Injector<T> {

    /**
     * Each id is looked up through the finder on source, so the same code serves any source the
     * finder can search; lookups run in a fixed order and stop at the first missing id.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The third argument describes the binding; ButterKnife puts it in the error raised when
        // the id is absent or the cast fails, so it names the field or method involved.
        view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
        target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
        view = finder.findRequiredView(source, R.id.txt_nick_value, "field 'txtNickValue'");
        target.txtNickValue = finder.castView(view, R.id.txt_nick_value, "field 'txtNickValue'");
        view = finder.findRequiredView(source, R.id.txt_phone_value, "field 'txtPhoneValue'");
        target.txtPhoneValue = finder.castView(view, R.id.txt_phone_value, "field 'txtPhoneValue'");
        view = finder.findRequiredView(source, R.id.txt_gender_value, "field 'txtGenderValue'");
        target.txtGenderValue = finder.castView(view, R.id.txt_gender_value, "field 'txtGenderValue'");
        view = finder.findRequiredView(source, R.id.txt_address_value, "field 'txtAddressValue'");
        target.txtAddressValue = finder.castView(view, R.id.txt_address_value, "field 'txtAddressValue'");
        view = finder.findRequiredView(source, R.id.txt_email, "field 'txtEmail'");
        target.txtEmail = finder.castView(view, R.id.txt_email, "field 'txtEmail'");
        // ll_back is both a stored field and a click target, so one lookup serves both and the
        // description names both.
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClicked'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap calls onBackClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onBackClicked();
            }
        });
        // tv_head is stored under the field name tvHeadMiddle; the description keeps the field
        // name so a failure points at the Java field.
        view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
        target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
        view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
        target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
        // The rows from here down are only click targets: each view is looked up and given a
        // listener but is not stored on the target, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.lin_head, "method 'onHeadClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onHeadClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.lin_nick, "method 'onNickClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onNickClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.lin_address, "method 'onAddressClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onAddressClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.lin_phone, "method 'onPhoneClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onPhoneClicked();
            }
        });
        // The email row uses the id line_email, unlike the lin_ prefix of its neighbours; the
        // layout must carry exactly that id.
        view = finder.findRequiredView(source, R.id.line_email, "method 'onEmailClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onEmailClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.lin_password, "method 'onChangePassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onChangePassword();
            }
        });
        view = finder.findRequiredView(source, R.id.lin_qrcode, "method 'onQRCodeClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onQRCodeClicked();
            }
        });
        // The gender row is bound last, so if any earlier id is missing its listener is never
        // attached.
        view = finder.findRequiredView(source, R.id.lin_gender, "method 'onGenderClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onGenderClicked();
            }
        });
    }

    /**
     * Only the stored view fields are nulled; listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.imgHead = null;
        target.txtNickValue = null;
        target.txtPhoneValue = null;
        target.txtGenderValue = null;
        target.txtAddressValue = null;
        target.txtEmail = null;
        target.llBack = null;
        target.tvHeadMiddle = null;
        target.tvHeadConfirm = null;
    }
}
