/*
 * Handles email and password sign-in and sign-up through Firebase Authentication. Each button
 * first checks that neither field is blank; if one is, it shows a toast and stops. Otherwise the
 * trimmed text goes to Firebase while a progress dialog is shown. A successful sign-in moves to
 * the profile screen. Sign-up also writes a new UserModel under /users/<uid> in the Realtime
 * Database and moves on only after that write succeeds. Each failure listener closes the dialog
 * and shows the exception's message as a toast.
 */
package com.selrevo.girlschat

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.navigation.fragment.findNavController

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.realpacific.clickshrinkeffect.applyClickShrink

class FragmentAuth : BaseFragment() {
    override fun layoutId(): Int = R.layout.fragment_auth

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.signInBtn).applyClickShrink()
        requireView().findViewById<TextView>(R.id.signInBtn).setOnClickListener {

            // isNullOrBlank also rejects whitespace-only text, which would be empty after the trim below.
            if (requireView().findViewById<EditText>(R.id.emailField).text.isNullOrBlank()) {
                Toast.makeText(context, "Заполните e-mail", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (requireView().findViewById<EditText>(R.id.passwordField).text.isNullOrBlank()) {
                Toast.makeText(context, "Заполните пароль", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Shown before the async call. The success path and the failure listener are the
            // places that dismiss it.
            val dialog = ProgressDialog(context)
            dialog.setMessage("Пожулуйста, подождите...")
            dialog.show()

            FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(
                    requireView().findViewById<EditText>(R.id.emailField).text.toString().trim(),
                    requireView().findViewById<EditText>(R.id.passwordField).text.toString().trim()
                ).addOnCompleteListener {
                    // A failed task also reaches this listener, but it returns here and leaves the
                    // dialog and the error toast to the failure listener below.
                    if (!it.isSuccessful) return@addOnCompleteListener
                    dialog.dismiss()
                    // Uses the NavController action from the auth screen to the profile screen.
                    findNavController().navigate(R.id.action_fragmentAuth_to_fragmentProfile)
                }
                .addOnFailureListener {
                    dialog.dismiss()
                    Toast.makeText(context, it.message.toString(), Toast.LENGTH_SHORT).show()
                }
        }

        requireView().findViewById<TextView>(R.id.signUpBtn).applyClickShrink()
        requireView().findViewById<TextView>(R.id.signUpBtn).setOnClickListener {

            if (requireView().findViewById<EditText>(R.id.emailField).text.isNullOrBlank()) {
                Toast.makeText(context, "Заполните e-mail", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (requireView().findViewById<EditText>(R.id.passwordField).text.isNullOrBlank()) {
                Toast.makeText(context, "Заполните пароль", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            signUpUser(
                requireView().findViewById<EditText>(R.id.emailField).text.toString().trim(),
                requireView().findViewById<EditText>(R.id.passwordField).text.toString().trim()
            )
        }
    }

    /**
     * The dialog stays up across both async steps: creating the account and then writing its
     * record.
     */
    private fun signUpUser(email: String, pass: String) {
        val progressDialog = ProgressDialog(context)
        progressDialog.setMessage("Пожулуйста, подождите...")
        progressDialog.show()

        FirebaseAuth
            .getInstance()
            .createUserWithEmailAndPassword(email, pass)
            .addOnCompleteListener {
                // A failed account creation returns here, and the failure listener at the end of
                // the chain handles it.
                if (!it.isSuccessful) return@addOnCompleteListener

                //save into firebase here
                val uid = FirebaseAuth.getInstance().uid ?: return@addOnCompleteListener

                // Once the account has been created, Firebase signs the new user in, so uid is
                // that account's id. If uid is null, nothing is written and the dialog stays open.
                // The record goes under the uid's own path, so each account has one node.
                val ref = FirebaseDatabase.getInstance().getReference("/users/$uid")
                // The new record carries only the uid. Its other fields start as empty strings or
                // 0.
                val user = UserModel(uid, "", 0, "", "", "")
                ref.setValue(user)
                    .addOnSuccessListener {
                        // Navigation waits for the database write, so the profile screen opens
                        // only after the record exists.
                        progressDialog.dismiss()
                        findNavController().navigate(R.id.action_fragmentAuth_to_fragmentProfile)
                    }
                    .addOnFailureListener {
                        progressDialog.dismiss()
                        Toast.makeText(context, it.message.toString(), Toast.LENGTH_SHORT).show()
                    }
            }
            .addOnFailureListener {
                progressDialog.dismiss()
                Toast.makeText(context, it.message.toString(), Toast.LENGTH_SHORT).show()
            }
    }
}
