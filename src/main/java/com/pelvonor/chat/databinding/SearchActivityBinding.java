package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Holds the views of R.layout.search_activity. The clear icon, container, text field and
 * search button are all required, so bind fails if any is absent.
 */
public final class SearchActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView clean;

    @NonNull
    public final FragmentContainerView container;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final TextView searchButton;

    private SearchActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView clean, @NonNull FragmentContainerView container,
            @NonNull EditText etContent, @NonNull TextView searchButton) {
        this.rootView = rootView;
        this.clean = clean;
        this.container = container;
        this.etContent = etContent;
        this.searchButton = searchButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the returned view, and the parent only
        // supplies layout params. attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.search_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchActivityBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // A break leaves id at the lookup that failed. Reaching the return means all four views
        // were found.
        missingId: {
            id = R.id.clean;
            ImageView clean = rootView.findViewById(id);
            if (clean == null) {
                break missingId;
            }

            id = R.id.container;
            FragmentContainerView container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.et_content;
            EditText etContent = rootView.findViewById(id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.searchButton;
            TextView searchButton = rootView.findViewById(id);
            if (searchButton == null) {
                break missingId;
            }

            // The cast runs after all lookups, so a missing child is reported before a wrong root
            // type shows up as ClassCastException.
            return new SearchActivityBinding((ConstraintLayout) rootView, clean, container,
                    etContent, searchButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
