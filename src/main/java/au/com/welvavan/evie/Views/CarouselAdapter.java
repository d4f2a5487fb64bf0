/*
 * Binds a list of CarouselItem objects to RecyclerView cards inflated from carousel_card.
 * onCreateViewHolder wraps each card in a bare holder, and onBindViewHolder fills the card's title
 * and loads its image with Picasso from ApiConfig.imageBaseUrl joined with the item's path. The
 * list is held by reference, so the count and the bindings follow whatever it holds when
 * RecyclerView asks.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.evie.Models.ApiConfig;
import au.com.welvavan.evie.Models.CarouselItem;
import au.com.thinkbusinessevents.aiec2018.R;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Cards of a horizontal carousel, each showing its item's image and title.
 */
public class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CarouselItem> content;
    private final Context context;

    public CarouselAdapter(List<CarouselItem> content, Context context) {
        this.content = content;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the card itself while the card still gets the
        // parent's layout params.
        View card = LayoutInflater.from(context).inflate(R.layout.carousel_card, parent, false);
        // An empty anonymous subclass suffices because RecyclerView.ViewHolder is abstract; the
        // card's views are looked up by id on each bind rather than cached.
        return new RecyclerView.ViewHolder(card) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CarouselItem item = content.get(position);
        ((TextView) holder.itemView.findViewById(R.id.carousel_title)).setText(item.title);
        // A null path shows the placeholder and cancels any load still running for a reused card.
        Picasso.with(context)
                .load(TextUtils.isEmpty(item.image) ? null : ApiConfig.imageBaseUrl + item.image)
                .placeholder(R.drawable.header_generic)
                .into((ImageView) holder.itemView.findViewById(R.id.carousel_image));
    }

    @Override
    public int getItemCount() {
        return content.size();
    }
}
