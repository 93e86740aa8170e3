/*
 * Runs the phone validation step of registration. On creation it sets up the action bar and two
 * buttons, then asks the controller for code 101. Controller replies arrive in handleMessage: 201
 * puts the user's phone number on the edit button, 216 moves on to step 4 marked as sent by voice,
 * and 217 shows a failure toast. The voice-call button shows a progress dialog before it runs
 * controller code 110. Every back path leads to step 4, and the edit button leads to step 3.
 */
package com.quavaro.v2.view.activity.register;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.register.Register5Controller;
import com.quavaro.v2.model.User;
import com.quavaro.v2.util.AndroidUtils;
import com.quavaro.v2.util.DialogArgumentUtil;
import com.quavaro.v2.view.activity.ActivityUtils;
import com.quavaro.v2.view.activity.ControllerActivity;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomProgressDialog;

/**
 * Activity de validação do telefone
 */

public class Register5Activity extends ControllerActivity implements View.OnClickListener {

    /**
     * Kept as a field because handleMessage sets its text, onClick uses it as the view for hiding
     * the keyboard, and case 216 posts its delayed dismissal on it.
     */
    private Button buttonEditPhoneNumber;
    /**
     * Set only by showProgress; dismissProgress reads whatever dialog was last shown.
     */
    private CustomProgressDialog progressDialog;

	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(9L);
        setContentView(R.layout.activity_register5);


        getSupportActionBar().setIcon(R.drawable.logosemi);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        //Titulo do action bar
        ActivityUtils.setActionBarTitle(this, getString(R.string.phoneValidation), 22);

        Button buttonReceiveVoiceCall = (Button) findViewById(R.id.buttonReceiveVoiceCall);
        buttonReceiveVoiceCall.setOnClickListener(this);

        buttonEditPhoneNumber = (Button) findViewById(R.id.buttonEditPhoneNumber);
        buttonEditPhoneNumber.setOnClickListener(this);
        
        // Runs when the screen opens; the reply comes back through handleMessage.
        this.controller.execute(101);
    }

    @Override
    protected void onPause(){
        super.onPause();
        UserApp.setLastActivity(this);
        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	boolean result;
        switch(item.getItemId()){
            case android.R.id.home:
                //botão up na action bar: voltar para a etapa 4
                doBack();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        //para versões antigas do Android é necessário tratar o botão back manualmente.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
            && keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
            doBack();
        }
        // The event is still passed to the superclass after doBack.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed(){
        //botão back para versões novas - voltar para a etapa 4
        doBack();
    }

    /**
     * Starts a fresh Register4Activity and finishes this one instead of popping the back stack, so
     * the up button, the old-version back key and onBackPressed all land on step 4.
     */
    private void doBack(){
        startActivity(new Intent(this,
                Register4Activity.class));
        this.finish();
    }

	@Override
	public boolean handleMessage(Message msg) {
		// Returns true for the three handled codes and false for any other, so unhandled messages
		// are reported as such.
		boolean result = true;
		switch(msg.what){
		case 201 :
			User user = (User) msg.obj;
			// For a user whose phone number is 5551234 the text becomes "Editar 5551234"; a null
			// user leaves just "Editar".
			String editPhoneNumberButtonText = "Editar";
			if(user!=null){
				editPhoneNumberButtonText += " " + user.getPhoneNumber();
			}
			this.buttonEditPhoneNumber.setText(editPhoneNumberButtonText);
			break;
		case 216 :
			//Fechando o progresso após 5 s.
			this.buttonEditPhoneNumber.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
				}
			}, 5000);

			//Go to activity 4
            Intent intent = new Intent(Register5Activity.this,
                    Register4Activity.class);
            // Tells step 4 that the code was sent by voice call.
            intent.putExtra("codeSentBy", "voice");
            startActivity(intent);
            this.finish();
			break;
		case 217 :
            // On failure the dialog closes at once rather than after the 5 s delay used on
            // success.
            dismissProgress();
            Toast.makeText(this, R.string.unableToRequestPhoneCall,
                    Toast.LENGTH_SHORT).show();
			break;
		default:
			result = false;
		}
		return result;
	}

    private void showProgress() {
        // A new dialog is built on each call, replacing the earlier reference.
        this.progressDialog = new CustomProgressDialog();
        progressDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(R.string.wait, R.string.requestingPhoneCall));
        FragmentUtils.show(progressDialog, this, "progressDialog");
    }

    private void dismissProgress() {
        // dismissAllowingStateLoss lets the delayed dismissal in case 216 still work after this
        // activity has finished and saved its state.
        this.progressDialog.dismissAllowingStateLoss();
    }

	@Override
	protected Controller getController() {
		// Returns a new controller instance on every call.
		return new Register5Controller();
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before either button's action runs.
		AndroidUtils.hideKeyboard(this, this.buttonEditPhoneNumber);
		switch(v.getId()){
		case R.id.buttonEditPhoneNumber :
			//Go to activity 3
            startActivity(new Intent(this, Register3Activity.class));
            this.finish();
			break;
		case R.id.buttonReceiveVoiceCall :
            //Enviar mensagem de requisição por voz
            this.showProgress();
            this.controller.execute(110);
			break;
		}
		
	}
}
