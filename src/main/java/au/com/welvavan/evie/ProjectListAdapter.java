/*
 * Shows the loader's projects as list rows with a name, a description and an icon. The adapter
 * keeps no copy of its own: rows() picks loader.projects or loader.filteredProjects on every call,
 * according to the filtered flag. So after either list changes, notifyDataSetChanged (as
 * setFiltered does) must run before the ListView redraws.
 */
package au.com.welvavan.evie;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.ApiConfig;
import au.com.welvavan.evie.Models.Project;

/**
 * Lists the loader's projects, or only the filtered ones while a search is typed.
 */
class ProjectListAdapter extends BaseAdapter {

    final Loader loader;
    /**
     * Starts false, so the full list shows until setFiltered(true) is called.
     */
    private boolean filtered;

    ProjectListAdapter(Loader loader) {
        this.loader = loader;
    }

    /**
     * filterProjects fills filteredProjects in place, so the list is refreshed here.
     */
    void setFiltered(boolean filtered) {
        this.filtered = filtered;
        notifyDataSetChanged();
    }

    private List<Project> rows() {
        return filtered ? loader.filteredProjects : loader.projects;
    }

    @Override
    public int getCount() {
        return rows().size();
    }

    @Override
    public Object getItem(int position) {
        return rows().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current rows, so one project gets a different id while
        // filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated unattached because the ListView adds it
        // itself.
        View view = convertView != null ? convertView : LayoutInflater.from(loader).inflate(R.layout.project_row, parent, false);
        Project project = rows().get(position);

        TextView name = view.findViewById(R.id.project_row_name);
        name.setText(project.name);
        name.setTextColor(loader.getColour("colourCellHeader"));
        ((TextView) view.findViewById(R.id.project_row_description)).setText(project.description);

        ImageView icon = view.findViewById(R.id.project_row_icon);
        // A null or empty icon sets the blank thumbnail explicitly, so a recycled row does not
        // keep the previous project's icon.
        if (TextUtils.isEmpty(project.icon)) {
            icon.setImageResource(R.drawable.blank_thumbnail);
        } else {
            // The icon name is appended to the base URL, and the blank thumbnail shows until the
            // image arrives.
            Picasso.with(loader).load(ApiConfig.iconBaseUrl + project.icon).placeholder(R.drawable.blank_thumbnail).into(icon);
        }
        return view;
    }
}
